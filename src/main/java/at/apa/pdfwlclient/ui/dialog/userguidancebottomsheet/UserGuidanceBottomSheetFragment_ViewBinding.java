/*
 * Binds the positive button of UserGuidanceBottomSheetFragment, after the base binding has run, by
 * looking it up by id in the given source view.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class UserGuidanceBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {

    @UiThread
    public UserGuidanceBottomSheetFragment_ViewBinding(UserGuidanceBottomSheetFragment target, View source) {
        super(target, source);

        // Throws, naming the field, when the view is missing or is not a Button.
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", Button.class);
    }
}
