/*
 * Binds the abo-code onboarding fragment's views from its inflated layout into the fragment's
 * fields. The base binding runs first, and then each of the four views is looked up by id in the
 * source view and cast to its expected widget type.
 */
package at.apa.pdfwlclient.ui.onboarding.abocode;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public final class OnboardingAboCodeFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public OnboardingAboCodeFragment_ViewBinding(OnboardingAboCodeFragment target, View source) {
    // The base class binds the inherited fields first, so the subclass lookups below only add to
    // them.
    super(target, source);

    // findRequiredViewAsType fails with an exception naming the field in the quoted text if the id
    // is missing from the layout or the view is of another type, so a layout change shows up at
    // bind time.
    target.aboCodeInput = Utils.findRequiredViewAsType(source, R.id.abocode_input, "field 'aboCodeInput'", TextInputLayout.class);
    target.layoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'layoutNoConnection'", ConstraintLayout.class);
    target.aboCode = Utils.findRequiredViewAsType(source, R.id.abocode, "field 'aboCode'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.abocode_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }
}
