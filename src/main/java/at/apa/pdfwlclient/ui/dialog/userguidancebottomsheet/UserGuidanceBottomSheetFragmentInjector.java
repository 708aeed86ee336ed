/*
 * Assigns each dependency field of UserGuidanceBottomSheetFragment through one static method per
 * field, which is why those fields are package-private rather than private.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.ViewHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.UrlHandler;

public final class UserGuidanceBottomSheetFragmentInjector {
    /**
     * Each method only stores the given reference, without any check, so a null argument leaves
     * the field null.
     */
    public static void injectReaderSettings(final UserGuidanceBottomSheetFragment instance, AppConfig instanceData) {
        instance.readerSettings = instanceData;
    }

    public static void injectUtilHelper(final UserGuidanceBottomSheetFragment instance, DownloadFileManager instanceData) {
        instance.utilHelper = instanceData;
    }

    public static void injectAppConfig(final UserGuidanceBottomSheetFragment instance, AppPreferences instanceData) {
        instance.appConfig = instanceData;
    }

    public static void injectLinkOpener(final UserGuidanceBottomSheetFragment instance, UrlHandler instanceData) {
        instance.linkOpener = instanceData;
    }

    public static void injectUserSettings(final UserGuidanceBottomSheetFragment instance, ViewHelper instanceData) {
        instance.userSettings = instanceData;
    }
}
