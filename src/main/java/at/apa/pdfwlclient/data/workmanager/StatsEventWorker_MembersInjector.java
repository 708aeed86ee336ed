/*
 * Static setter for a StatsEventWorker's repository field, which stays null until it is called.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.data.DataManager;

public final class StatsEventWorker_MembersInjector {

    public static void injectApiRepository(StatsEventWorker instance, DataManager apiRepository) {
        instance.apiRepository = apiRepository;
    }

}
