/*
 * Dialog preference that adds no dialog behavior of its own and only recolors its title with the
 * app's category title color on bind. Because androidx.preference.R is imported under the short
 * name, the app's color resource is written with its full package.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import androidx.preference.R

class NumberPickerPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = R.attr.preferenceStyle) :
    DialogPreference(context, attrs, defStyle) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val title = holder.findViewById(android.R.id.title) as TextView
        title.setTextColor(
            ContextCompat.getColor(context,
                at.apa.pdfwlclient.vrm_darmstaedterecho.R.color.preferences_category_title
            )
        )
    }
}
