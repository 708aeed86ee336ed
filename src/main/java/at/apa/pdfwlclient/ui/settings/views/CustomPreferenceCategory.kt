/*
 * Preference category that recolors its title with the app's category title color once the library
 * has bound the row. The JvmOverloads constructors give XML inflation the default category style.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

class CustomPreferenceCategory @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.preference.R.attr.preferenceCategoryStyle) : PreferenceCategory(context, attrs, defStyle) {
    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        // The cast expects the category layout to contain a TextView with android.R.id.title.
        val title = view.findViewById(android.R.id.title) as TextView
        title.setTextColor(ContextCompat.getColor(context, R.color.preferences_category_title))
    }
}
