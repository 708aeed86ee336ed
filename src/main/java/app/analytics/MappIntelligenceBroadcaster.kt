/*
 * Sends an explicit broadcast carrying the given data and MIME type to a fixed listener class in
 * this app's package. It does nothing when context is null, and swallows any exception.
 */
package app.analytics

import android.content.Context
import android.content.Intent

object MappIntelligenceBroadcaster {

    fun sendEvent(context: Context?, type: String?, intelligenceData: String?) {
        if (context == null) {
            return
        }
        try {
            val intent = Intent("caldalin.to.mapp.event")
                    .setClassName(context, "com.appoxee.MappIntelligenceListener")
                    .addCategory(context.applicationContext.packageName)
                    .putExtra("INTELLIGENCE_DATA", intelligenceData)
                    .setType(type)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            //Fail silently
        }
    }
}
