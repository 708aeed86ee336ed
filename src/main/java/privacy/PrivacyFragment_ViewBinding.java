/*
 * Runs the base fragment binding, then fills PrivacyFragment's settingsLayout from the inflated
 * view.
 */
package privacy;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

/**
 * Binds the switch container of the privacy page after the base binding.
 */
public class PrivacyFragment_ViewBinding extends BaseFragment_ViewBinding {
    @UiThread
    public PrivacyFragment_ViewBinding(PrivacyFragment target, View source) {
        super(target, source);

        // Fails with an exception if the layout has no privacy_settings view or it is not a
        // LinearLayout.
        target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.privacy_settings, "field 'settingsLayout'", LinearLayout.class);
    }
}
