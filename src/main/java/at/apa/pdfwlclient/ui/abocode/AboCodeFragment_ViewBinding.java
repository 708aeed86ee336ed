/*
 * Fills AboCodeFragment's five view fields from the inflated source view after the base fragment
 * binding has run. Each lookup is required and typed: a missing id, or a view that is not the
 * declared class, throws at bind time and names the field in the message. An id renamed in the
 * layout must therefore be renamed here too.
 */
package at.apa.pdfwlclient.ui.abocode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public final class AboCodeFragment_ViewBinding extends BaseFragment_ViewBinding {
    @UiThread
    public AboCodeFragment_ViewBinding(AboCodeFragment target, View source) {
        super(target, source);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.abocode_next, "field 'btnNext'", Button.class);
        target.aboCodeInput = Utils.findRequiredViewAsType(source, R.id.abocode_input, "field 'aboCodeInput'", TextInputLayout.class);
        target.layoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'layoutNoConnection'", ConstraintLayout.class);
        target.aboCode = Utils.findRequiredViewAsType(source, R.id.abocode, "field 'aboCode'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.abocode_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }
}
