/*
 * Plain preference that differs only in recoloring its title with the app's primary preference
 * text color after the library has bound the row. The JvmOverloads constructors let XML inflation
 * use the default preference style.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

class CustomPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.preference.R.attr.preferenceStyle) : Preference(context, attrs, defStyle) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast expects the bound layout to contain a TextView with android.R.id.title.
        val title = holder.findViewById(android.R.id.title) as TextView
        title.setTextColor(ContextCompat.getColor(context, R.color.preferences_textColorPrimary))
    }
}
