package privacy;

import app.config.AppConfig;
import app.config.AppPreferences;

/**
 * Field setters for PrivacyFragment, in the form of the other onboarding page injectors.
 */
public final class PrivacyFragmentInjector {
    public static void setAppSettings(PrivacyFragment instance, AppPreferences appSettings) {
        instance.appSettings = appSettings;
    }

    public static void setFeatureFlags(PrivacyFragment instance, AppConfig featureFlags) {
        instance.featureFlags = featureFlags;
    }
}
