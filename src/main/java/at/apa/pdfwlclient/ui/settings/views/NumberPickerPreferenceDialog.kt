/*
 * Dialog fragment that edits a NumberPickerDialogPreference. It builds a NumberPicker limited to
 * the preference's 1 to 999 range and loads the current value when the dialog is bound. On a
 * positive close it passes the picked number to the change listener, and stores it in the
 * preference only if the listener returns true.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.preference.PreferenceDialogFragmentCompat

/**
 * Number picker dialog of a NumberPickerDialogPreference. OK hands the picked number to the
 * preference's change listener and keeps it only if the listener accepts it.
 */
class NumberPickerPreferenceDialog : PreferenceDialogFragmentCompat() {

    private lateinit var numberPicker: NumberPicker

    override fun onCreateDialogView(context: Context): View {
        numberPicker = NumberPicker(context)
        numberPicker.minValue = NumberPickerDialogPreference.MIN_VALUE
        numberPicker.maxValue = NumberPickerDialogPreference.MAX_VALUE
        // The wheel stops at its ends, so scrolling past 999 does not wrap around to 1.
        numberPicker.wrapSelectorWheel = false
        return numberPicker
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        // Runs after onCreateDialogView, so numberPicker is already set here.
        numberPicker.value = (preference as NumberPickerDialogPreference).value
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // Clearing focus first commits a number still being typed into the picker's text
            // field.
            numberPicker.clearFocus()
            val newValue = numberPicker.value
            val pickerPreference = preference as NumberPickerDialogPreference
            if (pickerPreference.callChangeListener(newValue)) {
                pickerPreference.value = newValue
            }
        }
    }

    companion object {
        fun newInstance(key: String): NumberPickerPreferenceDialog {
            val dialog = NumberPickerPreferenceDialog()
            // The key is stored under ARG_KEY, the argument the base class reads to find its
            // preference.
            dialog.arguments = Bundle().apply { putString(ARG_KEY, key) }
            return dialog
        }
    }
}
