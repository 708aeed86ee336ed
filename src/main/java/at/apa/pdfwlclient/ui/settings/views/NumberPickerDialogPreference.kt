package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

/**
 * Preference holding a whole number that NumberPickerPreferenceDialog edits. The value is kept in
 * memory; the settings screen stores it through its change listener.
 */
class NumberPickerDialogPreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs) {

    var value: Int = MIN_VALUE
        set(newValue) {
            field = newValue.coerceIn(MIN_VALUE, MAX_VALUE)
            notifyChanged()
        }

    companion object {
        const val MIN_VALUE = 1
        const val MAX_VALUE = 999
    }
}
