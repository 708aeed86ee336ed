/*
 * Static setter assigning a PostDsgvoPermissionWorker's repository field, which is null until it
 * runs.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.data.DataManager;

public final class PostDsgvoPermissionWorker_MembersInjector {

    public static void injectApiRepository(PostDsgvoPermissionWorker instance, DataManager apiRepository) {
        instance.apiRepository = apiRepository;
    }

}
