/*
 * Binds the login fragment's seven views by id from the inflated layout into its fields, after the
 * base class has bound its own. Each lookup checks both presence and widget type, so a renamed id
 * or a changed view class fails at bind time. The fragment's setupViews and connectivity handling
 * rely on all of these fields being non-null.
 */
package at.apa.pdfwlclient.ui.onboarding.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class OnboardingLoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public OnboardingLoginFragment_ViewBinding(OnboardingLoginFragment target, View source) {
    super(target, source);

    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_loginlayout, "field 'mLoginLayout'", LinearLayout.class);
    target.mTvSubText = Utils.findRequiredViewAsType(source, R.id.onboarding_text, "field 'mTvSubText'", TextView.class);
    target.mTvFreedays = Utils.findRequiredViewAsType(source, R.id.onboarding_freedays, "field 'mTvFreedays'", TextView.class);
    target.mTvForgotPassword = Utils.findRequiredViewAsType(source, R.id.onboarding_login_forgotpwd, "field 'mTvForgotPassword'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.onbarding_username, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.onbarding_password, "field 'mPassword'", EditText.class);
    // The noconnection id is resolved within this fragment's own source view, so the same id in
    // other layouts does not clash.
    target.mLayoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'mLayoutNoConnection'", ConstraintLayout.class);
  }
}
