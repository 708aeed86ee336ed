/*
 * Binds the onboarding pager, the dot container and the Next and Later buttons by id onto the
 * activity's fields, after the base class has done its binding. Each lookup is optional, so a
 * missing view leaves the field null. A view of the wrong type fails with a message that names the
 * quoted field.
 */
package at.apa.pdfwlclient.ui.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.views.OnboardingViewPager;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class OnboardingActivity_ViewBinding extends BaseActivity_ViewBinding {

    @UiThread
    public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
        super(target, source);

        target.mViewPager = Utils.findOptionalViewAsType(source, R.id.onboarding_pager, "field 'mViewPager'", OnboardingViewPager.class);
        target.mPager = Utils.findOptionalViewAsType(source, R.id.onboarding_viewPagerCountDots, "field 'mPager'", LinearLayout.class);
        target.mButtonNext = Utils.findOptionalViewAsType(source, R.id.onboarding_next, "field 'mButtonNext'", Button.class);
        target.mButtonLater = Utils.findOptionalViewAsType(source, R.id.onboarding_later, "field 'mButtonLater'", Button.class);
    }
}
