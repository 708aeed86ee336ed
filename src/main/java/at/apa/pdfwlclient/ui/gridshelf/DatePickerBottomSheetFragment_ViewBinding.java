/*
 * Binds the picker, the three buttons and the end-of-archive label to the fragment's fields by
 * view id, after the base class binds its own views. Each lookup is required and type-checked, so
 * a missing view or one of another type fails with the quoted field name in the message.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class DatePickerBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
  @UiThread
  public DatePickerBottomSheetFragment_ViewBinding(DatePickerBottomSheetFragment target,
      View source) {
    super(target, source);

    target.datePicker = Utils.findRequiredViewAsType(source, R.id.v4shelf_dialog_archive_picker, "field 'datePicker'", DatePicker.class);
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", Button.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.negative_button, "field 'mNegativeButton'", Button.class);
    target.mNeutralButton = Utils.findRequiredViewAsType(source, R.id.neutral_button, "field 'mNeutralButton'", Button.class);
    target.endOfArchive = Utils.findRequiredViewAsType(source, R.id.v4shelf_dialog_archive_enddate, "field 'endOfArchive'", TextView.class);
  }
}
