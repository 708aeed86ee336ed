/*
 * Full-screen host for RegionsFragment, opened through start(), with a toolbar whose up button
 * closes the screen.
 */
package at.apa.pdfwlclient.ui.regions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import butterknife.BindView

class RegionsActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRegionsActivity(this)
        setContentView(R.layout.activity_regions)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An empty title keeps the toolbar free of text beside the up arrow.
        supportActionBar?.title = ""

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            val fragment = RegionsFragment.newInstance()
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fragmentTransaction.replace(R.id.contentContainer, fragment, "RegionsFragment")
            // Unlike commit(), this does not throw if state was already saved; in that case the
            // transaction can be lost.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes this activity instead of navigating to a declared parent.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RegionsActivity::class.java))
        }
    }
}
