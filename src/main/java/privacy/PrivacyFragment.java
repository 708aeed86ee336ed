/*
 * The trackers' feature flags and stored consent come from fields injected in onCreate, and
 * onViewCreated needs them to build the switches. Visibility is kept in a flag as well as on the
 * layout, because setSettingsVisible and acceptAll can run while no view exists. In that case both
 * only change state, and onViewCreated later applies the flag and reads the settings afresh.
 */
package privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import java.util.function.Consumer;

import app.config.AppConfig;
import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import butterknife.BindView;
import logging.Logger2;

/**
 * Onboarding privacy page: one switch per tracker that is active and asks for consent in the
 * onboarding (Crashlytics only needs its onboarding flag). A switch writes its setting at once;
 * acceptAll switches all of them on. The settings are hidden until the activity shows them.
 */
public class PrivacyFragment extends OnboardingPage {

    /**
     * Null until the view binding sets it, hence the null checks in acceptAll and
     * setSettingsVisible.
     */
    @BindView(R.id.privacy_settings)
    LinearLayout settingsLayout;

    /**
     * Package-private so PrivacyFragmentInjector can set it; null before onCreate's injection.
     */
    AppPreferences appSettings;

    AppConfig featureFlags;

    /**
     * Survives the view's absence so onViewCreated can apply it.
     */
    private boolean settingsVisible = false;

    public static PrivacyFragment newInstance() {
        PrivacyFragment fragment = new PrivacyFragment();
        // Empty arguments bundle; the page takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_privacy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onViewCreated, whose addSwitches reads featureFlags and appSettings.
        getFragmentComponent().injectPrivacyFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSwitches();
        // Applies a visibility that was set before the view existed.
        settingsLayout.setVisibility(settingsVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLeavePage() {
        Logger2.debug("Exit %s", "PrivacyFragment");
    }

    private void addSwitches() {
        // Emptied first so calling addSwitches again cannot add a tracker's switch twice.
        settingsLayout.removeAllViews();
        // These conditions must stay the same as in acceptAll, or it would turn on a tracker that
        // has no switch, or leave a shown one off.
        if (featureFlags.isLoggingFirebaseAnalyticsActive() && featureFlags.isDsgvoOnboardingShowFirebaseAnalytics())
            addSwitch(R.string.onboarding_privacy_firebase, appSettings.isFirebaseLoggingEnabled(), appSettings::setFirebaseLoggingEnabled);
        if (featureFlags.isLoggingMappActive() && featureFlags.isDsgvoOnboardingShowMapp())
            addSwitch(R.string.onboarding_privacy_mapp, appSettings.isMappLoggingEnabled(), appSettings::setMappLoggingEnabled);
        if (featureFlags.isLoggingCxenseActive() && featureFlags.isDsgvoOnboardingShowCxense())
            addSwitch(R.string.onboarding_privacy_cxense, appSettings.isCxenseLoggingEnabled(), appSettings::setCxenseLoggingEnabled);
        if (featureFlags.isLoggingOewaActive() && featureFlags.isDsgvoOnboardingShowOewa())
            addSwitch(R.string.onboarding_privacy_oewa, appSettings.isOewaLoggingEnabled(), appSettings::setOewaLoggingEnabled);
        if (featureFlags.isLoggingMpsAnalyticsActive() && featureFlags.isDsgvoOnboardingShowMpsAnalytics())
            addSwitch(R.string.onboarding_privacy_mps_analytics, appSettings.isMpsAnalyticsLoggingEnabled(), appSettings::setMpsAnalyticsLoggingEnabled);
        if (featureFlags.isDsgvoOnboardingShowCrashlytics())
            addSwitch(R.string.onboarding_privacy_crashlytics, appSettings.isCrashlyticsLoggingEnabled(), appSettings::setCrashlyticsLoggingEnabled);
    }

    private void addSwitch(@StringRes int label, boolean checked, Consumer<Boolean> setting) {
        SwitchCompat switchView = new SwitchCompat(requireContext());
        switchView.setText(label);
        // Checked before the listener is attached, so showing the stored value does not write it
        // back.
        switchView.setChecked(checked);
        // Writes through at once on each toggle; leaving the page only logs and saves nothing.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> setting.accept(isChecked));
        settingsLayout.addView(switchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Switches every tracker of this page on.
     */
    public void acceptAll() {
        if (featureFlags.isLoggingFirebaseAnalyticsActive() && featureFlags.isDsgvoOnboardingShowFirebaseAnalytics()) appSettings.setFirebaseLoggingEnabled(true);
        if (featureFlags.isLoggingMappActive() && featureFlags.isDsgvoOnboardingShowMapp()) appSettings.setMappLoggingEnabled(true);
        if (featureFlags.isLoggingCxenseActive() && featureFlags.isDsgvoOnboardingShowCxense()) appSettings.setCxenseLoggingEnabled(true);
        if (featureFlags.isLoggingOewaActive() && featureFlags.isDsgvoOnboardingShowOewa()) appSettings.setOewaLoggingEnabled(true);
        if (featureFlags.isLoggingMpsAnalyticsActive() && featureFlags.isDsgvoOnboardingShowMpsAnalytics()) appSettings.setMpsAnalyticsLoggingEnabled(true);
        if (featureFlags.isDsgvoOnboardingShowCrashlytics()) appSettings.setCrashlyticsLoggingEnabled(true);
        // Without a view only the settings change; switches built later take their state from
        // appSettings.
        if (settingsLayout != null) {
            // Each setChecked fires the switch's listener, writing true once more; the cast holds
            // because addSwitches adds only SwitchCompat children.
            for (int i = 0; i < settingsLayout.getChildCount(); i++) {
                ((SwitchCompat) settingsLayout.getChildAt(i)).setChecked(true);
            }
        }
    }

    public boolean isSettingsVisible() {
        return settingsVisible;
    }

    /**
     * Shows or hides the switches; the activity's later button reads "save" while they are shown.
     */
    public void setSettingsVisible(boolean visible) {
        settingsVisible = visible;
        if (settingsLayout != null) settingsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // False when detached, since getActivity is then null, or when another activity hosts the
        // page.
        if (getActivity() instanceof OnboardingActivity) {
            ((OnboardingActivity) getActivity()).setLaterButtonText(visible);
        }
    }
}
