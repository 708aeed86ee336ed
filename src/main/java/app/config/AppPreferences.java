/*
 * Stores the app's settings, session tokens and small bits of reader state in two Android
 * SharedPreferences stores: a private plain store named after the package and an encrypted store
 * whose key comes from the Android keystore master key. Almost every public method is a getter and
 * setter pair for one fixed key, and writes use apply(), so the in-memory value changes at once
 * and the disk write happens later. Secret strings go through putSensitiveString and
 * getSensitiveString, which prefer the encrypted store, fall back to the plain one when it could
 * not be opened, and move any older plaintext copy into the encrypted store on first read. One
 * string set holds the last clicked article per display mode and issue. removeKey and clearAll act
 * on both stores.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

import logging.Logger2;

// Wrapper class for SharedPreferences
public class AppPreferences {

    /**
     * Holds every non-secret setting, and also the secret strings when securePrefs is null.
     */
    private final SharedPreferences plainPrefs;

    /**
     * Null when createSecurePrefs failed; every use below checks for null first, and the callers
     * never see which store answered.
     */
    @Nullable
    private final SharedPreferences securePrefs;

    /**
     * These two prefixes are what getPdfMinusHtmlClickedArticleCount compares the stored
     * "showAs#issue#article" entries against.
     */
    public final String htmlType = "HTML";
    public final String pdfType = "PDF";
    /**
     * pdfViewerKey equals the literal that getPreferredViewerType writes and uses as its default,
     * so a caller can compare that method's result with it.
     */
    public final String htmlViewerKey = "PREFERRED_VIEWER_TYPE_HTML";
    public final String pdfViewerKey = "PREFERRED_VIEWER_TYPE_PDF";

    /**
     * Both stores are opened here, so looking up or creating the keystore master key runs on the
     * calling thread during construction.
     */
    public AppPreferences(Context context) {
        plainPrefs = context.getSharedPreferences(context.getPackageName() + ".shared_prefs", Context.MODE_PRIVATE);
        securePrefs = createSecurePrefs(context);
    }

    /**
     * Key names are encrypted with AES256-SIV, which is deterministic, so the same key name always
     * maps to the same stored entry and contains() and getString() can find it; values use
     * AES256-GCM. On GeneralSecurityException or IOException the error is logged and null is
     * returned instead of thrown, so the constructor still succeeds and the class runs on the
     * plain store alone.
     */
    private @Nullable SharedPreferences createSecurePrefs(Context context) {
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            return EncryptedSharedPreferences.create(
                    context.getPackageName() + ".secure_shared_prefs",
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException exception) {
            Logger2.error(exception, "Creating secure shared preferences failed");
            return null;
        }
    }

    public void setAccessibilityModeActive(boolean value) {
        plainPrefs.edit().putBoolean("ACCESSIBILITY_MODE_ACTIVE", value).apply();
    }

    public boolean isAccessibilityModeActive() {
        return plainPrefs.getBoolean("ACCESSIBILITY_MODE_ACTIVE", false);
    }

    public void setAccessibilityModeUseNever(boolean value) {
        plainPrefs.edit().putBoolean("ACCESSIBILITY_MODE_USE_NEVER", value).apply();
    }

    public boolean isAccessibilityModeUseNever() {
        return plainPrefs.getBoolean("ACCESSIBILITY_MODE_USE_NEVER", false);
    }

    public void setAccessibilityModeDialogShowAgain(boolean value) {
        plainPrefs.edit().putBoolean("ACCESSIBILITY_MODE_DIALOG_SHOWAGAIN", value).apply();
    }

    /**
     * Defaults to true, so the dialog counts as "show again" until false has been stored.
     */
    public boolean isAccessibilityModeDialogShowAgain() {
        return plainPrefs.getBoolean("ACCESSIBILITY_MODE_DIALOG_SHOWAGAIN", true);
    }

    public void setAccessibilityDialogSessionFlag(boolean value) {
        plainPrefs.edit().putBoolean("ACCESSIBILITY_DIALOG_SESSION_FLAG", value).apply();
    }

    public boolean isAccessibilityDialogSessionFlag() {
        return plainPrefs.getBoolean("ACCESSIBILITY_DIALOG_SESSION_FLAG", false);
    }

    public void setInitialAppStartCompleted(boolean newValue) {
        plainPrefs.edit().putBoolean("INITIAL_APP_START_COMPLETED", newValue).apply();
    }

    public boolean isInitialAppStartCompleted() {
        return plainPrefs.getBoolean("INITIAL_APP_START_COMPLETED", false);
    }

    public void setApaStatisticsTrackerBaseUrl(@NonNull String newValue) {
        plainPrefs.edit().putString("APA_STATISTICS_TRACKER_BASE_URL", newValue).apply();
    }

    @Nullable
    public String getApaStatisticsTrackerBaseUrl() {
        // Returns null, not an empty string, until a base URL has been stored.
        return plainPrefs.getString("APA_STATISTICS_TRACKER_BASE_URL", null);
    }

    /**
     * This key lives only in the encrypted store: with no encrypted store the value is dropped
     * without notice and the getter returns null. This differs from putSensitiveString, which
     * falls back to the plain store.
     */
    public void setApaStatisticsTrackerApiKey(@NonNull String newValue) {
        if (securePrefs != null) {
            securePrefs.edit().putString("APA_STATISTICS_TRACKER_API_KEY", newValue).apply();
        }
    }

    @Nullable
    public String getApaStatisticsTrackerApiKey() {
        return securePrefs != null ? securePrefs.getString("APA_STATISTICS_TRACKER_API_KEY", null) : null;
    }

    /**
     * With no encrypted store the value goes to the plain store; putString with a null value
     * removes the key there, as the SharedPreferences editor treats it. Otherwise a null value
     * deletes the encrypted entry and any other value overwrites it.
     */
    private void putSensitiveString(String key, @Nullable String value) {
        if (securePrefs == null) {
            plainPrefs.edit().putString(key, value).apply();
            return;
        }
        if (value == null) {
            securePrefs.edit().remove(key).apply();
        } else {
            securePrefs.edit().putString(key, value).apply();
        }
        // Any plaintext copy must go after the encrypted write; otherwise a later
        // getSensitiveString would find the key missing from the encrypted store (after a null
        // write) and migrate the old plaintext value back.
        if (plainPrefs.contains(key)) {
            plainPrefs.edit().remove(key).apply();
        }
    }

    /**
     * Reads a secret, moving a plaintext value into the encrypted store on first read. Example:
     * plain holds TOKEN_SSO="abc" and the encrypted store lacks it, so "abc" is copied over,
     * removed from plain and returned; the next call finds it in the encrypted store. When the
     * encrypted store already has the key, any plain copy is ignored.
     */
    private String getSensitiveString(String key, String defaultValue) {
        if (securePrefs == null) {
            return plainPrefs.getString(key, defaultValue);
        }
        if (!securePrefs.contains(key) && plainPrefs.contains(key)) {
            String storedValue = plainPrefs.getString(key, defaultValue);
            if (storedValue != null) {
                securePrefs.edit().putString(key, storedValue).apply();
            }
            // The plaintext entry is removed even when storedValue is null, so the migration
            // branch runs at most once per key.
            plainPrefs.edit().remove(key).apply();
            return storedValue;
        }
        return securePrefs.getString(key, defaultValue);
    }

    public void setUserGuidanceShowPdfReaderGestures(boolean newValue) {
        plainPrefs.edit().putBoolean("USERGUIDANCE_SHOW_PDFREADER_GESTURES", newValue).apply();
    }

    /**
     * These user-guidance getters return a boxed Boolean and default to true, so each hint counts
     * as pending until false is stored.
     */
    public Boolean isUserGuidanceShowPdfReaderGestures() {
        return plainPrefs.getBoolean("USERGUIDANCE_SHOW_PDFREADER_GESTURES", true);
    }

    public void setUserGuidanceShowArchiveDatePicker(boolean newValue) {
        plainPrefs.edit().putBoolean("USERGUIDANCE_SHOW_ARCHIVE_DATEPICKER", newValue).apply();
    }

    public Boolean isUserGuidanceShowArchiveDatePicker() {
        return plainPrefs.getBoolean("USERGUIDANCE_SHOW_ARCHIVE_DATEPICKER", true);
    }

    public void setUserGuidanceShowSecondaryMenu(boolean newValue) {
        plainPrefs.edit().putBoolean("USERGUIDANCE_SHOW_SECONDARY_MENU", newValue).apply();
    }

    public Boolean isUserGuidanceShowSecondaryMenu() {
        return plainPrefs.getBoolean("USERGUIDANCE_SHOW_SECONDARY_MENU", true);
    }

    public void setUserGuidanceShowAutomaticDeletionOne(boolean newValue) {
        plainPrefs.edit().putBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_ONE", newValue).apply();
    }

    public Boolean isUserGuidanceShowAutomaticDeletionOne() {
        return plainPrefs.getBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_ONE", true);
    }

    public void setUserGuidanceShowAutomaticDeletionTwo(boolean newValue) {
        plainPrefs.edit().putBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_TWO", newValue).apply();
    }

    public Boolean isUserGuidanceShowAutomaticDeletionTwo() {
        return plainPrefs.getBoolean("USERGUIDANCE_SHOW_AUTOMATICDELETION_TWO", true);
    }

    public void setUserGuidanceShowHtmlReaderIcons(boolean newValue) {
        plainPrefs.edit().putBoolean("USERGUIDANCE_SHOW_HTMLREADER_ICONS", newValue).apply();
    }

    public Boolean isUserGuidanceShowHtmlReaderIcons() {
        return plainPrefs.getBoolean("USERGUIDANCE_SHOW_HTMLREADER_ICONS", true);
    }

    public void setAudioTtsSpeechRate(float newValue) {
        plainPrefs.edit().putFloat("AUDIO_TTS_CURRENT_SPEECHRATE", newValue).apply();
    }

    public float getAudioTtsSpeechRate() {
        // Returns -1.0f until a speech rate has been stored.
        return plainPrefs.getFloat("AUDIO_TTS_CURRENT_SPEECHRATE", -1.0f);
    }

    /**
     * The Boolean parameter is unboxed by putBoolean, so passing null throws NullPointerException;
     * the same holds for every setter below that takes Boolean.
     */
    public void setAudioTtsAutostartOnCreate(Boolean newValue) {
        plainPrefs.edit().putBoolean("AUDIO_TTS_AUTOSTART_ONCREATE", newValue).apply();
    }

    public Boolean isAudioTtsAutostartOnCreate() {
        return plainPrefs.getBoolean("AUDIO_TTS_AUTOSTART_ONCREATE", true);
    }

    public void setAudioTtsAutostartNextArticle(Boolean newValue) {
        plainPrefs.edit().putBoolean("AUDIO_TTS_AUTOSTART_NEXTARTICLE", newValue).apply();
    }

    public Boolean isAudioTtsAutostartNextArticle() {
        return plainPrefs.getBoolean("AUDIO_TTS_AUTOSTART_NEXTARTICLE", true);
    }

    public void setAudioTtsCurrentVoice(String newValue) {
        plainPrefs.edit().putString("AUDIO_TTS_CURRENT_VOICE", newValue).apply();
    }

    public String getAudioTtsCurrentVoice() {
        // Defaults to an empty string rather than null when no voice was stored.
        return plainPrefs.getString("AUDIO_TTS_CURRENT_VOICE", "");
    }

    public long getShelfShowRatingDialogLastTimestamp() {
        return plainPrefs.getLong("SHELF_SHOW_RATING_DIALOG_LAST_TIMESTAMP", 0);
    }

    public void setShelfShowRatingDialogLastTimestamp(long newValue) {
        plainPrefs.edit().putLong("SHELF_SHOW_RATING_DIALOG_LAST_TIMESTAMP", newValue).apply();
    }

    /**
     * Reads the current count and writes count + 1: from an empty store the first call stores 1
     * and the second stores 2.
     */
    public void incrementRatingDialogDownloadedIssuesCount() {
        plainPrefs.edit().putInt("RATINGDIALOG_DOWNLOADED_ISSUES_COUNT", getRatingDialogDownloadedIssuesCount() + 1).apply();
    }

    public int getRatingDialogDownloadedIssuesCount() {
        return plainPrefs.getInt("RATINGDIALOG_DOWNLOADED_ISSUES_COUNT", 0);
    }

    public void setHtmlReaderCurrentTextSize(int newValueInPercent) {
        // Same write as the one-line setters, with the editor kept in a local before apply().
        SharedPreferences.Editor editor = plainPrefs.edit();
        editor.putInt("HTMLREADER_CURRENT_TEXT_SIZE", newValueInPercent);
        editor.apply();
    }

    public int getHtmlReaderCurrentTextSize() {
        // The text size is a percentage, so 100 when nothing was stored.
        return plainPrefs.getInt("HTMLREADER_CURRENT_TEXT_SIZE", 100);
    }

    public long getLastStartApp() {
        return plainPrefs.getLong("LAST_START_APP", 0);
    }

    public void setLastStartApp(long value) {
        plainPrefs.edit().putLong("LAST_START_APP", value).apply();
    }

    public void setArticleReaderDarkMode(boolean value) {
        plainPrefs.edit().putBoolean("ARTICLEREADER_DARKMODE", value).apply();
    }

    public boolean isArticleReaderDarkMode() {
        return plainPrefs.getBoolean("ARTICLEREADER_DARKMODE", false);
    }

    public void setReplaceMultishelfWithGridshelf(int value) {
        plainPrefs.edit().putInt("REPLACE_MULTISHELF_WITH_GRIDSHELF", value).apply();
    }

    public int getReplaceMultishelfWithGridshelf() {
        // Returns -1 until a value is stored, which tells an unset value apart from any stored
        // non-negative value.
        return plainPrefs.getInt("REPLACE_MULTISHELF_WITH_GRIDSHELF", -1);
    }

    public void setOnboardingFinished(boolean newValue) {
        plainPrefs.edit().putBoolean("ONBOARDING_FINISHED", newValue).apply();
    }

    public boolean isOnboardingFinished() {
        return plainPrefs.getBoolean("ONBOARDING_FINISHED", false);
    }

    public void setDeveloperMode(boolean newValue) {
        // The key contains a space, and reads and writes only match when the exact same literal is
        // used.
        plainPrefs.edit().putBoolean("DEVELOPER MODE", newValue).apply();
    }

    public boolean isDeveloperMode() {
        return plainPrefs.getBoolean("DEVELOPER MODE", false);
    }

    public void setDeviceLogActivated(boolean newValue) {
        plainPrefs.edit().putBoolean("DEVICE_LOG_ACTIVATED", newValue).apply();
    }

    public boolean isDeviceLogActivated() {
        return plainPrefs.getBoolean("DEVICE_LOG_ACTIVATED", false);
    }

    public void setDisableScreenLockInReader(boolean newValue) {
        plainPrefs.edit().putBoolean("DISABLE_SCREENLOCK_IN_READER", newValue).apply();
    }

    public boolean isScreenLockDisabledInReader() {
        return plainPrefs.getBoolean("DISABLE_SCREENLOCK_IN_READER", false);
    }

    public void setReshowRegionsScreen(boolean value) {
        plainPrefs.edit().putBoolean("RESHOW_REGIONS_SCREEN", value).apply();
    }

    public boolean isReshowRegionsScreen() {
        return plainPrefs.getBoolean("RESHOW_REGIONS_SCREEN", false);
    }

    public void setShowDrawerHint(boolean value) {
        plainPrefs.edit().putBoolean("SHOW_DRAWER_HINT", value).apply();
    }

    public boolean shouldShowDrawerHint() {
        return plainPrefs.getBoolean("SHOW_DRAWER_HINT", true);
    }

    public void setClientLastVersion(String newValue) {
        plainPrefs.edit().putString("CLIENT_LAST_VERSION", newValue).apply();
    }

    public String getClientLastVersion() {
        return plainPrefs.getString("CLIENT_LAST_VERSION", "");
    }

    public void setLastLocationAccessTimestamp(long newValue) {
        plainPrefs.edit().putLong("LAST_LOCATION_ACCESS_TIMESTAMP", newValue).apply();
    }

    public Long getLastLocationAccessTimestamp() {
        return plainPrefs.getLong("LAST_LOCATION_ACCESS_TIMESTAMP", 0L);
    }

    /**
     * Joins both values with a comma through string concatenation, for example 52.5 and 13.4
     * become "52.5,13.4"; a null Double is written as the text "null".
     */
    public void setLastLocationCoordinates(Double latitude, Double longitude) {
        plainPrefs.edit().putString("LAST_LOCATION_COORDINATES", latitude + "," + longitude).apply();
    }

    /**
     * Returns null when no coordinates were stored. Otherwise it splits on the comma and parses
     * both parts, so "52.5,13.4" gives the pair (52.5, 13.4); Double.valueOf throws
     * NumberFormatException for a part that is not a number.
     */
    public Pair<Double, Double> getLastLocationCoordinates() {
        String joinedCoordinates = plainPrefs.getString("LAST_LOCATION_COORDINATES", null);
        if (joinedCoordinates == null) {
            return null;
        }
        String[] coordinates = joinedCoordinates.split(",");
        Double latitude = Double.valueOf(coordinates[0]);
        Double longitude = Double.valueOf(coordinates[1]);
        return new Pair<>(latitude, longitude);
    }

    public void setLocationPermissionDenied(boolean newValue) {
        plainPrefs.edit().putBoolean("LOCATION_PERMISSION_DENIED", newValue).apply();
    }

    public boolean isLocationPermissionDenied() {
        return plainPrefs.getBoolean("LOCATION_PERMISSION_DENIED", false);
    }

    public void setAutomaticDeletionEnabled(Boolean newValue) {
        // The key is spelled as it stands here and in the getter; a corrected spelling would be a
        // different key and would lose stored values.
        plainPrefs.edit().putBoolean("SETTINGS_AUTOMATIC_DELETION_ENABELD", newValue).apply();
    }

    public Boolean isAutomaticDeletionEnabled() {
        return plainPrefs.getBoolean("SETTINGS_AUTOMATIC_DELETION_ENABELD", false);
    }

    public void setAutomaticDeletionNumber(int newValue) {
        plainPrefs.edit().putInt("SETTINGS_AUTOMATIC_DELETION_NUMBER", newValue).apply();
    }

    public int getAutomaticDeletionNumber() {
        // Ten when no number was stored.
        return plainPrefs.getInt("SETTINGS_AUTOMATIC_DELETION_NUMBER", 10);
    }

    public void setEpaperLandscapeScaleToWidth(boolean newValue) {
        plainPrefs.edit().putBoolean("EPAPER_LANDSCAPE_SCALE_TO_WIDTH", newValue).apply();
    }

    /**
     * contains() tells "never stored" apart from a stored false, so the caller's bDefault applies
     * only before the first write; once the key exists the stored value wins and the false
     * fallback on the next line is not used.
     */
    public boolean isEpaperLandscapeScaleToWidth(boolean bDefault) {
        if (plainPrefs.contains("EPAPER_LANDSCAPE_SCALE_TO_WIDTH")) {
            return plainPrefs.getBoolean("EPAPER_LANDSCAPE_SCALE_TO_WIDTH", false);
        } else {
            return bDefault;
        }
    }

    public void setCurrentlyOpenIssueId(String newValue) {
        plainPrefs.edit().putString("CURRENTLY_OPEN_ISSUE_ID", newValue).apply();
    }

    public String getCurrentlyOpenIssueId() {
        return plainPrefs.getString("CURRENTLY_OPEN_ISSUE_ID", "");
    }

    /**
     * Keeps at most one entry per issue and display mode, in the form "showAs#issue#article", for
     * example "PDF#123#a7". Writing a new article replaces the older entry for the same pair.
     */
    public void setLastClickedArticleId2(String showAs, String issueId, String lastClickedArticleId) {
        // The trailing "#" keeps a prefix such as "PDF#1#" from matching an entry for another issue
        // like "PDF#12#x".
        String showAsAndIssueId = showAs + "#" + issueId + "#";
        // A new set is built rather than editing the returned one, because the set returned by
        // getStringSet must not be modified in place.
        Set<String> newSet = new HashSet<>();
        Set<String> currentSet = plainPrefs.getStringSet("LAST_CLICKED_ARTICLE_SET", new HashSet<>());
        for (String item : currentSet) {
            // Drops every entry for the same mode and issue, so after the add below the set holds
            // exactly one entry for that pair.
            if (!item.startsWith(showAsAndIssueId)) {
                newSet.add(item);
            }
        }
        // Example: with "PDF#123#a7" stored, writing ("PDF", "123", "b2") removes it and adds
        // "PDF#123#b2", while "HTML#123#a7" stays untouched.
        newSet.add(showAsAndIssueId + lastClickedArticleId);
        Logger2.log("setLastClickedArticleId(%s, %s, %s)", showAs, issueId, lastClickedArticleId);
        plainPrefs.edit().putStringSet("LAST_CLICKED_ARTICLE_SET", newSet).apply();
    }

    /**
     * Returns the article part of the first entry whose prefix matches, or null when none does;
     * "PDF#123#a7" gives "a7".
     */
    public String getLastClickedArticleId2(String showAs, String issueId) {
        String showAsAndIssueId = showAs + "#" + issueId + "#";
        Set<String> currentSet = plainPrefs.getStringSet("LAST_CLICKED_ARTICLE_SET", new HashSet<>());
        for (String item : currentSet) {
            if (item.startsWith(showAsAndIssueId)) {
                // split("#")[2] is the third field of "showAs#issue#article", which is the stored
                // article id.
                String lastClickedArticle = item.split("#")[2];
                Logger2.log("getLastClickedArticleId(%s, %s) returns %s", showAs, issueId, lastClickedArticle);
                return lastClickedArticle;
            }
        }
        Logger2.log("getLastClickedArticleId(%s, %s) returns null", showAs, issueId);
        return null;
    }

    /**
     * Counts the entries with the HTML prefix and the PDF prefix and returns PDF minus HTML;
     * entries with neither prefix are ignored. Example: three PDF entries and one HTML entry give
     * 2. Because the set holds one entry per mode and issue, this compares the number of issues
     * read in each mode.
     */
    public int getPdfMinusHtmlClickedArticleCount() {
        int currentCount = 0;
        int countPdf = 0;
        int countHtml = 0;
        Set<String> currentSet = plainPrefs.getStringSet("LAST_CLICKED_ARTICLE_SET", new HashSet<>());
        for (String item : currentSet) {
            if (item.startsWith(htmlType)) {
                countHtml++;
            } else if (item.startsWith(pdfType)) {
                countPdf++;
            }
        }
        currentCount = countPdf - countHtml;
        return currentCount;
    }

    public void setAboAccountValid(boolean newValue) {
        plainPrefs.edit().putBoolean("ABO_ACCOUNT_IS_VALID", newValue).apply();
    }

    public boolean isAboAccountValid() {
        // Defaults to true, so the account counts as valid until false is stored.
        return plainPrefs.getBoolean("ABO_ACCOUNT_IS_VALID", true);
    }

    public void setPreferredViewerType(String newValue) {
        plainPrefs.edit().putString("PREFERRED_VIEWER_TYPE", newValue).apply();
    }

    /**
     * Has a side effect: when the issue has no HTML blocks it stores the PDF preference before
     * reading, so a later call with true also returns PDF until setPreferredViewerType is called
     * again. With HTML blocks it only reads, and it defaults to the PDF value when nothing is
     * stored.
     */
    public String getPreferredViewerType(boolean issueHasHtmlBlocks) {
        if (!issueHasHtmlBlocks) {
            setPreferredViewerType("PREFERRED_VIEWER_TYPE_PDF");
        }
        return plainPrefs.getString("PREFERRED_VIEWER_TYPE", "PREFERRED_VIEWER_TYPE_PDF");
    }

    /**
     * The int is widened and stored as a long, so the value must be read with getLong, as
     * getDownloadSize does, because getInt on this key would throw ClassCastException. Each
     * setting also sets the option flag to true, in a second apply().
     */
    public void setDownloadSize(int newValue) {
        plainPrefs.edit().putLong("KEY_SETTINGS_DOWNLOAD_SIZE", newValue).apply();
        plainPrefs.edit().putBoolean("KEY_SETTINGS_DOWNLOAD_SIZE_OPTION", true).apply();
    }

    /**
     * Returns the caller's bDefault while no size has been stored.
     */
    public Long getDownloadSize(long bDefault) {
        return plainPrefs.getLong("KEY_SETTINGS_DOWNLOAD_SIZE", bDefault);
    }

    public void setDownloadSizeOption(boolean newValue) {
        plainPrefs.edit().putBoolean("KEY_SETTINGS_DOWNLOAD_SIZE_OPTION", newValue).apply();
    }

    public Boolean isDownloadSizeOption() {
        // Defaults to true when no option has been stored.
        return plainPrefs.getBoolean("KEY_SETTINGS_DOWNLOAD_SIZE_OPTION", true);
    }

    public void setCxenseLoggingEnabled(Boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_STATISTICS_CXENSE_LOGGING_ENABLED", newValue).apply();
    }

    public Boolean isCxenseLoggingEnabled() {
        return plainPrefs.getBoolean("SETTINGS_STATISTICS_CXENSE_LOGGING_ENABLED", false);
    }

    /**
     * Each has...Setting method uses contains() to tell "never chosen" apart from an explicit
     * false, since the matching is...Enabled getter returns false in both cases.
     */
    public boolean hasCxenseLoggingSetting() {
        return plainPrefs.contains("SETTINGS_STATISTICS_CXENSE_LOGGING_ENABLED");
    }

    public void setFirebaseLoggingEnabled(Boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED", newValue).apply();
    }

    public Boolean isFirebaseLoggingEnabled() {
        return plainPrefs.getBoolean("SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED", false);
    }

    public boolean hasFirebaseLoggingSetting() {
        return plainPrefs.contains("SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED");
    }

    public void setMappLoggingEnabled(Boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED", newValue).apply();
    }

    public Boolean isMappLoggingEnabled() {
        return plainPrefs.getBoolean("SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED", false);
    }

    public boolean hasMappLoggingSetting() {
        return plainPrefs.contains("SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED");
    }

    public void setCrashlyticsLoggingEnabled(Boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_CRASHLYTICS_LOGGING_ENABELD", newValue).apply();
    }

    public Boolean isCrashlyticsLoggingEnabled() {
        return plainPrefs.getBoolean("SETTINGS_CRASHLYTICS_LOGGING_ENABELD", false);
    }

    public boolean hasCrashlyticsLoggingSetting() {
        return plainPrefs.contains("SETTINGS_CRASHLYTICS_LOGGING_ENABELD");
    }

    public void setOewaLoggingEnabled(Boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED", newValue).apply();
    }

    public void setMpsAnalyticsLoggingEnabled(Boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD", newValue).apply();
    }

    public Boolean isMpsAnalyticsLoggingEnabled() {
        return plainPrefs.getBoolean("SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD", false);
    }

    public boolean hasMpsAnalyticsLoggingSetting() {
        return plainPrefs.contains("SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD");
    }

    public Boolean isOewaLoggingEnabled() {
        return plainPrefs.getBoolean("SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED", false);
    }

    public boolean hasOewaLoggingSetting() {
        return plainPrefs.contains("SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED");
    }

    public void setSettingsShowBlocksOnEreader(boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_SHOW_BLOCKS_ON_EREADER", newValue).apply();
    }

    public Boolean isSettingsShowBlocksOnEreader() {
        return plainPrefs.getBoolean("SETTINGS_SHOW_BLOCKS_ON_EREADER", false);
    }

    public void setSettingsShowIdsVersion(boolean newValue) {
        plainPrefs.edit().putBoolean("SETTINGS_SHOW_IDS_VERSION", newValue).apply();
    }

    public Boolean isSettingsShowIdsVersion() {
        return plainPrefs.getBoolean("SETTINGS_SHOW_IDS_VERSION", true);
    }

    public void setBackendAuthToken(String newValue) {
        // Tokens and passwords go through putSensitiveString, so they land in the encrypted store
        // when it exists; their getters default to an empty string.
        putSensitiveString("BACKEND_AUTH_TOKEN", newValue);
    }

    public String getBackendAuthToken() {
        return getSensitiveString("BACKEND_AUTH_TOKEN", "");
    }

    public void setOauth2AccessToken(String newValue) {
        putSensitiveString("OAUTH2_ACCESS_TOKEN", newValue);
    }

    public String getOauth2AccessToken() {
        return getSensitiveString("OAUTH2_ACCESS_TOKEN", "");
    }

    public void setOauth2RefreshToken(String newValue) {
        putSensitiveString("OAUTH2_REFRESH_TOKEN", newValue);
    }

    public String getOauth2RefreshToken() {
        return getSensitiveString("OAUTH2_REFRESH_TOKEN", "");
    }

    public void setOauth2AccessTokenExpirationDate(long newValue) {
        // The expiry is kept in milliseconds in the plain store, and 0 means none has been stored.
        plainPrefs.edit().putLong("OAUTH2_ACCESS_TOKEN_EXPIRATION_DATE_IN_MILLIS", newValue).apply();
    }

    public long getOauth2AccessTokenExpirationDate() {
        return plainPrefs.getLong("OAUTH2_ACCESS_TOKEN_EXPIRATION_DATE_IN_MILLIS", 0L);
    }

    public void setBackendAuthTokenExpirationDate(long newValue) {
        // Stored in the plain store with a default of 0, like the OAuth2 expiry above.
        plainPrefs.edit().putLong("BACKEND_AUTH_TOKEN_EXPIRATION_DATE", newValue).apply();
    }

    public long getBackendAuthTokenExpirationDate() {
        return plainPrefs.getLong("BACKEND_AUTH_TOKEN_EXPIRATION_DATE", 0L);
    }

    public void setAboRoot(String newValue) {
        plainPrefs.edit().putString("KEY_SETTINGS_ABO_ROOT", newValue).apply();
    }

    public String getAboRoot() {
        // Defaults to null, unlike most string getters here, which default to an empty string.
        return plainPrefs.getString("KEY_SETTINGS_ABO_ROOT", null);
    }

    public void setAboNumber(String newValue) {
        plainPrefs.edit().putString("KEY_SETTINGS_ABONUMMER", newValue).apply();
    }

    public String getAboNumber() {
        // The default is an empty string, so trim() always has a non-null value; the result is
        // trimmed but the stored value keeps its whitespace.
        return plainPrefs.getString("KEY_SETTINGS_ABONUMMER", "").trim();
    }

    public void setAboPassword(String newValue) {
        putSensitiveString("ABO_PASSWORD", newValue);
    }

    public String getAboPassword() {
        return getSensitiveString("ABO_PASSWORD", "");
    }

    public void setTokenSso(String newValue) {
        putSensitiveString("TOKEN_SSO", newValue);
    }

    public String getTokenSso() {
        return getSensitiveString("TOKEN_SSO", "");
    }

    public void setLockHtmlOpening(boolean newValue) {
        plainPrefs.edit().putBoolean("LOCK_HTML_OPENING", newValue).apply();
    }

    public boolean isLockHtmlOpening() {
        return plainPrefs.getBoolean("LOCK_HTML_OPENING", false);
    }

    public void setDeviceId(String newValue) {
        plainPrefs.edit().putString("DEVICE_ID", newValue).apply();
    }

    public String getDeviceId() {
        // Returns null until an id is set or after clearDeviceId removes the key.
        return plainPrefs.getString("DEVICE_ID", null);
    }

    public void clearDeviceId() {
        plainPrefs.edit().remove("DEVICE_ID").apply();
    }

    public void setPushToken(String newValue) {
        // Unlike the other tokens, the push token is kept in the plain store.
        plainPrefs.edit().putString("PUSH_TOKEN", newValue).apply();
    }

    public String getPushToken() {
        return plainPrefs.getString("PUSH_TOKEN", "");
    }

    public void setRefreshToken(String newValue) {
        // Routed through the sensitive helpers, separate from the OAUTH2_REFRESH_TOKEN key.
        putSensitiveString("REFRESH_TOKEN", newValue);
    }

    public String getRefreshToken() {
        return getSensitiveString("REFRESH_TOKEN", "");
    }

    public void setLastNewsTickerFetchTimestamp(long newValue) {
        // The timestamp getters in this group return 0 until a value is stored, and they return a
        // boxed Long.
        plainPrefs.edit().putLong("LAST_NEWSTICKER_FETCH_TIMESTAMP", newValue).apply();
    }

    public Long getLastNewsTickerFetchTimestamp() {
        return plainPrefs.getLong("LAST_NEWSTICKER_FETCH_TIMESTAMP", 0L);
    }

    public void setLastCheckLiveContentXml(long newValue) {
        plainPrefs.edit().putLong("LAST_CHECK_LIVECONTENT_XML", newValue).apply();
    }

    public Long getLastCheckLiveContentXml() {
        return plainPrefs.getLong("LAST_CHECK_LIVECONTENT_XML", 0L);
    }

    public void setLastCheckRestDashboard(long newValue) {
        plainPrefs.edit().putLong("LAST_CHECK_REST_DASHBOARD", newValue).apply();
    }

    public Long getLastCheckRestDashboard() {
        return plainPrefs.getLong("LAST_CHECK_REST_DASHBOARD", 0L);
    }

    public void setLastCheckRestMultishelf(long newValue) {
        plainPrefs.edit().putLong("LAST_CHECK_REST_MULTISHELF", newValue).apply();
    }

    public Long getLastCheckRestMultishelf() {
        return plainPrefs.getLong("LAST_CHECK_REST_MULTISHELF", 0L);
    }

    public void setLastCheckRestGridshelf(long newValue) {
        plainPrefs.edit().putLong("LAST_CHECK_REST_GRIDSHELF", newValue).apply();
    }

    public Long getLastCheckRestGridshelf() {
        return plainPrefs.getLong("LAST_CHECK_REST_GRIDSHELF", 0L);
    }

    public void setLastPremiumContentTypesCall(long newValue) {
        plainPrefs.edit().putLong("LAST_PREMIUM_CONTENT_TYPES_CALL", newValue).apply();
    }

    public Long getLastPremiumContentTypesCall() {
        return plainPrefs.getLong("LAST_PREMIUM_CONTENT_TYPES_CALL", 0L);
    }

    public void setLastVerifyLoginCall(long newValue) {
        plainPrefs.edit().putLong("LAST_VERIFY_LOGIN_CALL", newValue).apply();
    }

    public void setLastMaintenanceCheckTimestamp(long newValue) {
        // Both maintenance keys end in " MODE" with a space, and only the exact literal matches
        // the stored entry.
        plainPrefs.edit().putLong("LAST_MAINTENANCE_CHECK_TIMESTAMP MODE", newValue).apply();
    }

    public Long getLastMaintenanceCheckTimestamp() {
        return plainPrefs.getLong("LAST_MAINTENANCE_CHECK_TIMESTAMP MODE", 0L);
    }

    public void setMaintenanceEmergencyUrl(String newValue) {
        plainPrefs.edit().putString("MAINTENANCE_EMERGENCY_URL MODE", newValue).apply();
    }

    public String getMaintenanceEmergencyUrl() {
        return plainPrefs.getString("MAINTENANCE_EMERGENCY_URL MODE", "");
    }

    /**
     * Both accessors return the same plain store; the encrypted store is not exposed, so writes
     * made through either accessor bypass the sensitive-string routing.
     */
    public SharedPreferences getSharedPreferences() {
        return plainPrefs;
    }

    public SharedPreferences getPlainSharedPreferences() {
        return plainPrefs;
    }

    public boolean isMigrationV6Finished() {
        // Defaults to false, so a fresh or cleared store reports the migration as not finished.
        return plainPrefs.getBoolean("MIGRATION_V6_FINISHED", false);
    }

    public void setMigrationV6Finished(boolean value) {
        plainPrefs.edit().putBoolean("MIGRATION_V6_FINISHED", value).apply();
    }

    public void setBookmarksServerChangeTime(String newValue) {
        plainPrefs.edit().putString("BOOKMARKS_SERVER_CHANGETIME", newValue).apply();
    }

    public String getBookmarksServerChangeTime() {
        // Each read also writes the value to the log; an empty string means no change time was
        // stored.
        String value = plainPrefs.getString("BOOKMARKS_SERVER_CHANGETIME", "");
        Logger2.log("BookmarkSync -> getBookmarksServerChangeTime=%s", value);
        return value;
    }

    public void setBookmarksLocalChangeTime(String newValue) {
        plainPrefs.edit().putString("BOOKMARKS_LOCAL_CHANGETIME", newValue).apply();
    }

    public String getBookmarksLocalChangeTime() {
        String value = plainPrefs.getString("BOOKMARKS_LOCAL_CHANGETIME", "");
        Logger2.log("BookmarkSync -> getBookmarksLocalChangeTime=%s", value);
        return value;
    }

    public void setBookmarksListId(String newValue) {
        plainPrefs.edit().putString("BOOKMARKS_LIST_ID", newValue).apply();
    }

    public String getBookmarksListId() {
        return plainPrefs.getString("BOOKMARKS_LIST_ID", "");
    }

    public void setBookmarksSyncEnabledByUser(boolean newValue) {
        plainPrefs.edit().putBoolean("BOOKMARKS_SYNC_ENABLED_BY_USER", newValue).apply();
    }

    public boolean isBookmarksSyncEnabledByUser() {
        // Defaults to true, so sync counts as enabled until the user turns it off.
        return plainPrefs.getBoolean("BOOKMARKS_SYNC_ENABLED_BY_USER", true);
    }

    public void setPremiumContentTypes(@Nullable Set<String> newValue) {
        // A null set removes the key, as the SharedPreferences editor treats putStringSet with
        // null, so the getter then returns its null default.
        plainPrefs.edit().putStringSet("PREMIUM_CONTENT_TYPES", newValue).apply();
    }

    @Nullable
    public Set<String> getPremiumContentTypes() {
        return plainPrefs.getStringSet("PREMIUM_CONTENT_TYPES", null);
    }

    public void setShouldUpdateSharedPreferences(boolean newValue) {
        plainPrefs.edit().putBoolean("SHOULD_UPDATE_SHARED_PREFERENCES", newValue).apply();
    }

    public boolean isShouldUpdateSharedPreferences() {
        // Defaults to true until false has been stored.
        return plainPrefs.getBoolean("SHOULD_UPDATE_SHARED_PREFERENCES", true);
    }

    public void clearPremiumContentTypes() {
        // Goes through removeKey, so the key is deleted from whichever store holds it.
        removeKey("PREMIUM_CONTENT_TYPES");
    }

    public void setPrivacyDialogShown(boolean value) {
        plainPrefs.edit().putBoolean("PRIVACY_DIALOG_SHOWN", value).apply();
    }

    public Boolean isPrivacyDialogShown() {
        return plainPrefs.getBoolean("PRIVACY_DIALOG_SHOWN", false);
    }

    public void setUserGuidanceHtmlReaderLastTimestamp(long newValue) {
        plainPrefs.edit().putLong("USERGUIDANCE_SHOW_HTMLREADER_LAST_TIMESTAMP", newValue).apply();
    }

    public Long getUserGuidanceHtmlReaderLastTimestamp() {
        // Returns 0 until a timestamp has been stored.
        return plainPrefs.getLong("USERGUIDANCE_SHOW_HTMLREADER_LAST_TIMESTAMP", 0L);
    }

    /**
     * Checks both stores, so a sensitive key is removed whether it sits in the encrypted store or
     * is still a plaintext copy waiting for migration; contains() skips the editor when the key is
     * absent.
     */
    public void removeKey(String key) {
        if (plainPrefs.contains(key)) {
            plainPrefs.edit().remove(key).apply();
        }
        if (securePrefs != null) {
            if (securePrefs.contains(key)) {
                securePrefs.edit().remove(key).apply();
            }
        }
    }

    /**
     * Wipes both stores, including the onboarding, migration and first-start flags, so every
     * getter returns its default afterwards.
     */
    public void clearAll() {
        plainPrefs.edit().clear().apply();
        if (securePrefs != null) {
            securePrefs.edit().clear().apply();
        }
    }

}
