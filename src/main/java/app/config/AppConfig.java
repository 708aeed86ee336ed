/*
 * Loads app settings from the default.properties asset once in the constructor and hands each key
 * out through its own typed getter, which parses the stored text again on every call. Boolean
 * getters count only a case-insensitive "true" as true, so a missing key gives the stated default
 * or false. Integer getters throw NumberFormatException on text that is not a number, or on a
 * missing key that has no default. Some URL getters let a Java system property of the same name
 * win over the file, and many string getters trim whitespace. License details, app id and version
 * come from the Context's package name or from fixed strings instead of the file.
 */
package app.config;

import android.content.Context;

import at.apa.pdfwlclient.data.model.api.AboDevMode;

import logging.Logger2;

import java.io.InputStream;
import java.util.Properties;

/**
 * There are no setters: values change only with the asset, or, for getters that consult
 * System.getProperty, by setting that property before the call.
 */
public class AppConfig
{
    /**
     * Filled once by the constructor and only read afterwards; if the asset cannot be read it
     * stays empty, and every getter then returns its default, false or null, or throws where it
     * parses an integer without a default.
     */
    private Properties properties = new Properties();
    /**
     * Kept for the package-name lookups in getLicenseDetails and getAppId; loading the properties
     * does not need it after construction.
     */
    private Context context;

    public AppConfig(Context context)
    {
        try
        {
            // Opens the asset by this fixed name; a missing file throws and lands in the catch
            // below, leaving the properties empty.
            InputStream inputStream = context.getAssets().open("default.properties");
            properties.load(inputStream);
            inputStream.close();
        }
        catch (Exception e)
        {
            // Load failures are only logged and not rethrown, so a missing or unreadable file does
            // not stop construction.
            Logger2.i("ErrorLoadingProperties: %s", e);
        }
        this.context = context;
    }

    /**
     * Without a default, a missing key reads as false because Boolean.parseBoolean(null) is false;
     * only "true" in any letter case gives true, e.g. "True" is true and "yes" is false.
     */
    public boolean isEpaperTwoPagesOnPhoneLandscape() { return Boolean.parseBoolean(properties.getProperty("EPAPER_TWO_PAGES_ON_PHONE_LANDSCAPE")); }
    /**
     * The parsed primitive is boxed, so this never returns null despite the Boolean return type.
     */
    public Boolean isAuthViewInsteadOfOnboardingLogin() { return Boolean.parseBoolean(properties.getProperty("SHOW_AUTHVIEW_INSTEADOF_ONBOARDINGLOGIN")); }
    public boolean isAuthViewInsteadOfNativeVoucherScreen() { return Boolean.parseBoolean(properties.getProperty("SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN", "false")); }
    public boolean isShowOnboardingAfterNextMinorUpdate() { return Boolean.parseBoolean(properties.getProperty("SHOW_ONBOARDING_AFTER_NEXT_MINOR_UPDATE", "false")); }
    /**
     * A missing key gives 1; a non-numeric value such as "one" throws NumberFormatException on
     * every call, since the text is parsed anew each time.
     */
    public int getRatingDialogDoNotShowIntervalMonths() { return Integer.parseInt(properties.getProperty("RATINGDIALOG_DO_NOT_SHOW_INTERVALL_IN_MONTHS", "1")); }
    /**
     * No default here: a missing key makes Integer.parseInt receive null and throw
     * NumberFormatException, so the asset must define this key.
     */
    public int getRatingDialogShowAfterIssues() { return Integer.parseInt(properties.getProperty("RATINGDIALOG_SHOW_AFTER_N_ISSUES")); }
    public boolean isRatingDialogEnabled() { return Boolean.parseBoolean(properties.getProperty("RATINGDIALOG_IS_ENABLED", "false")); }
    public boolean isEpaperHideNavigationArrows() { return Boolean.parseBoolean(properties.getProperty("EPAPER_HIDE_NAVIGATION_ARROWS")); }
    public boolean isEpaperLandscapeScaleToWidth() { return Boolean.parseBoolean(properties.getProperty("EPAPER_LANDSCAPE_SCALE_TO_WIDTH")); }
    public boolean isEpaperShowPureEpaperButton() { return Boolean.parseBoolean(properties.getProperty("EPAPER_SHOW_PUREEPAPER_BUTTON", "false")); }

    // Addons
    public boolean isAddonSlideshowEndless(int slideCount) { return slideCount > 1 && Boolean.parseBoolean(properties.getProperty("ADDON_SLIDESHOW_IS_ENDLESS", "false")); }
    /**
     * Returned as stored, untrimmed, and null when the key is absent.
     */
    public String getAddonOverlayIconPos() { return properties.getProperty("ADDON_OVERLAY_ICON_POS"); }
    /**
     * Same rule as the other integer getters without a default: absent or non-numeric text throws
     * NumberFormatException.
     */
    public int getAddonOverlayIconOpacity() { return Integer.parseInt(properties.getProperty("ADDON_OVERLAY_ICON_OPACITY")); }
    public boolean isAddonUnit1ShowIcon() { return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_IMAGE_SHOW_ICON", "true")); }
    public boolean isAddonUnit2ShowIcon() { return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_WEBLINK_SHOW_ICON", "true")); }
    public boolean isAddonUnit3ShowIcon() { return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_SLIDESHOW_SHOW_ICON", "true")); }
    public boolean isAddonUnit4ShowIcon() { return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_VIDEO_SHOW_ICON", "true")); }
    public boolean isAddonBlockWeblinkShowIcon() { return Boolean.parseBoolean(properties.getProperty("ADDON_BLOCK_WEBLINK_SHOW_ICON", "true")); }
    public boolean isMultipleAddonsDisplayJustFirst() { return Boolean.parseBoolean(properties.getProperty("MULTIPLE_ADDONS_DISPLAY_JUST_FIRST", "false")); }
    /**
     * The default "0" parses to 0, and the result is autoboxed, so it is never null.
     */
    public Integer getAddonTransformImageToSlideshowThreshold() { return Integer.parseInt(properties.getProperty("ADDON_TRANSFORM_IMAGE_TO_SLIDESHOW_THRESHOLD", "0")); }

    // Dashboard / Shelf / Navigation
    public boolean isDashboardUseMutationForWidgetTitle() { return Boolean.parseBoolean(properties.getProperty("DASHBOARD_USE_MUTATION_FOR_WIDGETTITLE", "false")); }
    /**
     * Navigation tabs default to shown; only a value other than "true" hides them.
     */
    public boolean isMainNavShowDashboard() { return Boolean.parseBoolean(properties.getProperty("MAIN_NAV_SHOW_DASHBOARD", "true")); }
    public boolean isMainNavShowLabelOnlySelectedIcon() { return Boolean.parseBoolean(properties.getProperty("MAIN_NAV_SHOW_LABEL_ONLY_SELECTED_ICON", "true")); }
    public boolean isMainNavShowShelf() { return Boolean.parseBoolean(properties.getProperty("MAIN_NAV_SHOW_SHELF", "true")); }
    /**
     * A missing key gives an empty string, and trimming makes a value of only spaces read as empty
     * too.
     */
    public String getMainNavLinkPackageName() { return properties.getProperty("MAIN_NAV_LINK_PACKAGE_NAME", "").trim(); }
    /**
     * A system property of this name overrides the file, which is only the fallback; whichever
     * value is chosen is trimmed.
     */
    public String getMainNavLiveContentUrl() { return System.getProperty("MAIN_NAV_URL_LIVECONTENT", properties.getProperty("MAIN_NAV_URL_LIVECONTENT", "")).trim(); }
    public String getMainNavNewsTickerUrl() { return System.getProperty("MAIN_NAV_URL_NEWSTICKER", properties.getProperty("MAIN_NAV_URL_NEWSTICKER", "")).trim(); }
    public boolean isWebsiteButtonOpenInternal() { return Boolean.parseBoolean(properties.getProperty("WEBSITE_BUTTON_OPEN_INTERNAL", "true")); }
    public boolean isShelfSubMutationsShowLoadAll() { return Boolean.parseBoolean(properties.getProperty("SHELF_SUBMUTATIONS_SHOW_LOADALL", "true")); }
    /**
     * Unlike the neighbouring URL getters, this value is not trimmed.
     */
    public String getGridShelfArchiveInSecondaryMenu() { return properties.getProperty("SHOW_GRIDSHELF_ARCHIVE_IN_SECONDARY_MENU", ""); }
    public boolean isMultishelfGridshelfShowIssueName() { return Boolean.parseBoolean(properties.getProperty("MULTISHELF_GRIDSHELF_SHOW_ISSUENAME", "false")); }
    public boolean isMultishelfHighlightFirstRow() { return Boolean.parseBoolean(properties.getProperty("MULTISHELF_HIGHLIGHT_FIRST_ROW", "false")); }

    // Login
    public Boolean isLoginAvailable() { return Boolean.parseBoolean(properties.getProperty("LOGIN_AVAILABLE")); }
    /**
     * Builds a three-element array of company name, license user and license key. The key depends
     * on whether the package name contains "_test", and one exact package name replaces both user
     * and key; that check runs last, so it wins. If the context lookup throws, the error is logged
     * and the array is returned with the user already set but the key still empty.
     */
    public String[] getLicenseDetails()
    {
        String companyName = "Example Software GmbH";
        String licenseUser = "";
        String licenseKey = "";
        try
        {
            licenseUser = "license.user1@mail.example";
            if(context.getPackageName().contains("_test")) {
                licenseKey="YOUR_TEST_LICENSE_KEY";
            } else {
                licenseKey = "YOUR_LICENSE_KEY";
            }
            if(context.getPackageName().equals("com.example.pdfwlclient.whitelabel"))
            {
                licenseUser = "license.user2@mail.example";
                licenseKey = "YOUR_WHITELABEL_LICENSE_KEY";
            }
        }
        catch (Exception e)
        {
            Logger2.e(e, "Error while reading PDFReader-Licence: %s", e.getMessage());
        }
        return new String[]{companyName, licenseUser, licenseKey};
    }
    /**
     * Maps the trimmed ABO_DEV_MODE text to one of five AboDevMode names by exact, case-sensitive
     * comparison; e.g. "OAUTH2_CODE" comes back unchanged, while "oauth2_code", an unknown name or
     * a missing key gives null.
     */
    public String getAboDevMode()
    {
        String secret = properties.getProperty("ABO_DEV_MODE", "").trim();
        if (secret.equals(AboDevMode.CUSTOM_PASSWORD.name())) { return AboDevMode.CUSTOM_PASSWORD.name(); }
        else if (secret.equals(AboDevMode.OAUTH2_PASSWORD.name())) { return AboDevMode.OAUTH2_PASSWORD.name(); }
        else if (secret.equals(AboDevMode.OAUTH2_CODE.name())) { return AboDevMode.OAUTH2_CODE.name(); }
        else if (secret.equals(AboDevMode.OAUTH2_OIDC.name())) { return AboDevMode.OAUTH2_OIDC.name(); }
        else if (secret.equals(AboDevMode.CUSTOM_TOKEN.name())) { return AboDevMode.CUSTOM_TOKEN.name(); }
        else { return null; }
    }
    /**
     * Passing null as the default makes this return null rather than an empty string when the key
     * is absent.
     */
    public String getDeleteOldDirsPath() { return properties.getProperty("PATH_DELETE_OLD_DIRS", null); }
    public String getWebsiteUrl() { return properties.getProperty("URL_WEBSITE", "").trim(); }
    public String getAboUrl() { return properties.getProperty("URL_ABO", "").trim(); }
    public String getAboUserWebsiteUrl() { return properties.getProperty("URL_ABOUSER_WEBSITE", "").trim(); }
    public String getLoginForgotPasswordUrl() { return properties.getProperty("URL_LOGIN_FORGOT_PWD", "").trim(); }
    /**
     * Backend addresses. A system property of the same name wins over the file, so tests and runs
     * point the app at a backend on any port without rebuilding. BACKEND_URL ends with "/";
     * DEVICE_LOG_URL (scheme and host, no path) defaults to the backend's.
     */
    public String getBackendUrl() { return System.getProperty("BACKEND_URL", properties.getProperty("BACKEND_URL", "")).trim(); }
    /**
     * The lookup order is system property, then file, then the backend url. The fallback strips
     * every trailing slash with the regex "/+$", so a backend value ending in "//" comes back
     * without both slashes, and an empty backend url gives an empty result.
     */
    public String getDeviceLogUrl() {
        String url = System.getProperty("DEVICE_LOG_URL", properties.getProperty("DEVICE_LOG_URL", "")).trim();
        return url.isEmpty() ? getBackendUrl().replaceAll("/+$", "") : url;
    }
    /**
     * Reads the package name from the stored context on each call, so the app id follows the
     * installed package rather than the properties file.
     */
    public String getAppId() { return context.getPackageName(); }
    public String getApiKey() { return "YOUR_API_KEY"; }
    public String getApiSecret() { return "YOUR_API_SECRET"; }
    public String getAppVersion() { return "6.7.9.0"; }
    /**
     * Appends the path without adding a slash; if BACKEND_URL is empty, the result is the bare
     * relative path "device/rest/api/ping".
     */
    public String getPingUrl() { return getBackendUrl() + "device/rest/api/ping"; }
    public String getUserAgent() { return "ExampleNewspaper_Android/6703/6700"; }
    public String getOewaOfferIdentifier() { return properties.getProperty("LOGGING_OEWA_OFFERIDENTIFIER", ""); }
    public String getFeedbackEmail() { return properties.getProperty("FEEDBACK_EMAIL", ""); }
    /**
     * Returns null when the key is absent and the text untrimmed otherwise; the terms getter below
     * works the same way.
     */
    public String getImprintUrl() { return properties.getProperty("URL_IMPRINT"); }
    public String getTermsAndConditionsUrl() { return properties.getProperty("URL_TERMS_AND_CONDITIONS"); }
    public boolean isLiveContentShouldSendAboNoAndAboPwd() { return Boolean.parseBoolean(properties.getProperty("LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD", "false")); }
    public boolean isPushAvailable() { return Boolean.parseBoolean(properties.getProperty("PUSH_AVAILABLE", "false")); }
    public boolean isNoAutoLogoutForConfirmedAboUser() { return Boolean.parseBoolean(properties.getProperty("NO_AUTOLOGOUT_FOR_CONFIRMED_ABOUSER", "true")); }
    public boolean isRegionsAvailable() { return Boolean.parseBoolean(properties.getProperty("REGIONS_AVAILABLE", "false")); }
    public boolean isBookmarksSyncActive() { return Boolean.parseBoolean(properties.getProperty("BOOKMARKS_SYNC_ACTIVE", "false")); }
    public boolean isInAppWebViewShowsOpenExternalButton() { return Boolean.parseBoolean(properties.getProperty("INAPPWEBVIEW_SHOWS_OPENEXTERNAL_BUTTON", "false")); }
    public boolean isWebsiteAboUserOpenInternal() { return Boolean.parseBoolean(properties.getProperty("WEBSITE_ABO_USER_OPEN_INTERNAL", "true")); }
    public Boolean isKombiApp() { return Boolean.parseBoolean(properties.getProperty("IS_KOMBI_APP", "false")); }
    public Boolean isLocationPermissionEnabled() { return Boolean.parseBoolean(properties.getProperty("LOCATION_PERMISSION_ENABLED")); }
    /**
     * Defaults to true, so accessibility mode is on unless the file gives this key a value other
     * than "true".
     */
    public Boolean isAccessibilityMode() { return Boolean.parseBoolean(properties.getProperty("ACCESSIBILITY_MODE", "true")); }
    public boolean isSendUserDataToWebViews() {
        // By default the value is true
        return Boolean.parseBoolean(properties.getProperty("SEND_USER_DATA_TO_WEB_VIEWS", "true"));
    }
    /**
     * Shown by default; any value other than "true" in the file turns it off.
     */
    public boolean isShowFreeDays() {
        return Boolean.parseBoolean(properties.getProperty("SHOW_FREEDAYS", "true"));
    }
    /**
     * The drawer shows the stored user id only up to its first "|".
     */
    public boolean shouldTrimUserId() { return Boolean.parseBoolean(properties.getProperty("TRIM_USERID", "false")); }

    // Reader
    public boolean isArticleReaderShowPrintButton() { return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_SHOW_PRINTBUTTON", "false")); }
    public boolean isArticleReaderShowSearchButton() { return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_SHOW_SEARCHBUTTON")); }
    public boolean isArticleReaderShowShareButton() { return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_SHOW_SHAREBUTTON")); }
    public boolean isReaderShowAudioButton() { return Boolean.parseBoolean(properties.getProperty("READER_SHOW_AUDIO_BUTTON", "true")); }

    // Settings
    public boolean isSettingsShowLockArticleReader() { return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_LOCK_ARTICLEREADER", "true")); }
    public boolean isSettingsShowApaPrivacyPolicy() { return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_APA_PRIVACY_POLICY", "true")); }
    public boolean isPreferredViewerEnabled() { return Boolean.parseBoolean(properties.getProperty("SETTINGS_PREFERRED_VIEWER_ENABLED", "false")); }
    public Boolean isSettingsHideOewaSwitchInPrivacyGroup() { return Boolean.parseBoolean(properties.getProperty("SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP", "false")); }
    public Boolean isSettingsShowRestorePurchases() { return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_RESTORE_PURCHASES", "true")); }
    public Boolean isSettingsShowPoweredBy() { return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_POWERED_BY", "true")); }
    // Initial Tracking Settings
    public Boolean isDsgvoDefaultSwitchStateCxense() { return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CXENSE", "false")); }
    /**
     * Each DSGVO default switch state is off unless the file says "true", while each onboarding
     * visibility flag below defaults to shown.
     */
    public Boolean isDsgvoDefaultSwitchStateFirebaseAnalytics() { return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_FIREBASE_ANALYTICS", "false")); }
    public Boolean isDsgvoDefaultSwitchStateMapp() { return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MAPP", "false")); }
    public Boolean isDsgvoDefaultSwitchStateMpsAnalytics() { return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MPS_ANALYTICS", "false")); }
    public Boolean isDsgvoDefaultSwitchStateOewa() { return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_OEWA", "false")); }
    public Boolean isDsgvoDefaultSwitchStateCrashlytics() { return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CRASHLYTICS", "false")); }
    // Onboarding
    public Boolean isDsgvoOnboardingShowCxense() { return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_CXENSE", "true")); }
    public Boolean isDsgvoOnboardingShowFirebaseAnalytics() { return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_FIREBASE_ANALYTICS", "true")); }
    public Boolean isDsgvoOnboardingShowMapp() { return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_MAPP", "true")); }
    public Boolean isDsgvoOnboardingShowMpsAnalytics() { return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_MPS_ANALYTICS", "true")); }
    public Boolean isDsgvoOnboardingShowOewa() { return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_OEWA", "true")); }
    public Boolean isDsgvoOnboardingShowCrashlytics() { return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_CRASHLYTICS", "true")); }

    // Logging
    public boolean isLoggingCxenseActive() { return Boolean.parseBoolean(properties.getProperty("LOGGING_CXENSE_IS_ACTIVE", "false")); }
    /**
     * All logging switches default to off and are read separately from the DSGVO switch states
     * above.
     */
    public boolean isLoggingFirebaseAnalyticsActive() { return Boolean.parseBoolean(properties.getProperty("LOGGING_FIREBASE_ANALYTICS_ACTIVE", "false")); }
    public boolean isLoggingMappActive() { return Boolean.parseBoolean(properties.getProperty("LOGGING_MAPP_IS_ACTIVE", "false")); }
    public boolean isLoggingMpsAnalyticsActive() { return Boolean.parseBoolean(properties.getProperty("LOGGING_MPS_ANALYTICS_IS_ACTIVE", "false")); }
    public boolean isLoggingOewaActive() { return Boolean.parseBoolean(properties.getProperty("LOGGING_OEWA_IS_ACTIVE", "false")); }

}
