/*
 * Static setters for a StartAutomaticDeletionWorker's settings and repository fields; each only
 * assigns, and doWork reads both.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.config.AppPreferences;
import app.data.DataManager;

public final class StartAutomaticDeletionWorker_MembersInjector {

    public static void injectApiRepository(StartAutomaticDeletionWorker instance, DataManager apiRepository) {
        instance.apiRepository = apiRepository;
    }

    public static void injectSettings(StartAutomaticDeletionWorker instance, AppPreferences settings) {
        instance.settings = settings;
    }

}
