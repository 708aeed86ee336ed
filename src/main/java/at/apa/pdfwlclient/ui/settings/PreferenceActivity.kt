/*
 * Activity that injects itself, sets the settings layout with its toolbar as the action bar, and
 * adds the settings fragment on the first creation only. The toolbar's up arrow closes the
 * activity.
 */
package at.apa.pdfwlclient.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

/**
 * Hosts the settings screen (PreferenceFragment) below a toolbar with an up arrow.
 */
class PreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectPreferenceActivity(this)
        setContentView(R.layout.activity_preferences)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The ?. call does nothing when no action bar is set.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentContainer, PreferenceFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up finishes this activity instead of navigating to a parent screen, so the user
            // returns to whatever screen opened it.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
