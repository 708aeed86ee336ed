/*
 * Shows the abo-code screen. The static start helper launches it. onCreate injects dependencies,
 * sets up the toolbar with an up arrow and an empty title, and places one AboCodeFragment in the
 * content container. The toolbar's home button only finishes the activity.
 */
package at.apa.pdfwlclient.ui.abocode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import butterknife.BindView

class AboCodeActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    companion object {

        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, AboCodeActivity::class.java)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAboCodeActivity(this)

        setContentView(R.layout.activity_abocode)

        setSupportActionBar(mToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation. commitAllowingStateLoss does not throw if the state was
        // already saved.
        if (savedInstanceState == null) {
            val fragment = AboCodeFragment.create()

            supportFragmentManager
                .beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    replace(R.id.contentContainer, fragment, "AboCodeFragment")
                    commitAllowingStateLoss()
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
