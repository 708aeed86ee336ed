/*
 * Binds the fragment's two buttons by id after the superclass constructor runs.
 * findRequiredViewAsType fails during construction if either id is missing from source or is not a
 * Button, so the layout and these fields must stay in step.
 */
package at.apa.pdfwlclient.ui.dialog.offline;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class OfflineInfoBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
  @UiThread
  public OfflineInfoBottomSheetFragment_ViewBinding(OfflineInfoBottomSheetFragment target, View source) {
    super(target, source);

    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", Button.class);
    target.mGoToIssuesButton = Utils.findRequiredViewAsType(source, R.id.go_to_issues_button, "field 'mGoToIssuesButton'", Button.class);
  }
}
