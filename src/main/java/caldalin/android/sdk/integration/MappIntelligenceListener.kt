package caldalin.android.sdk.integration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import device.DeviceHelper

class MappIntelligenceListener : BroadcastReceiver() {
    companion object {}
    override fun onReceive(context: Context, intent: Intent) {
        // Check if the received intent is of the expected type
        if (intent.type == "SET_ALIAS") {
            // Retrieve the intelligence data from the intent
            DeviceHelper.isSetAlias(true)
            // The alias flag is set before this read, so it stays true even when the extra is
            // missing.
            val intelligenceData = intent.getStringExtra("INTELLIGENCE_DATA")
            // A missing extra stores an empty alias, never null.
            DeviceHelper.alias = intelligenceData ?: ""
        }
    }
}
