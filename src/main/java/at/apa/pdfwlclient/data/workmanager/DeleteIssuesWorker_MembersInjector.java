/*
 * Static setters that fill a DeleteIssuesWorker's package-private dependency fields, one per
 * field; each only assigns the given instance and nothing checks for null.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.issue.dao.IssueDao;
import app.data.DataManager;

import at.apa.pdfwlclient.util.DownloadFileManager;

public final class DeleteIssuesWorker_MembersInjector{

    public static void injectIssueStore(DeleteIssuesWorker instance, IssueDao issueStore) {
        instance.issueStore = issueStore;
    }

    public static void injectApiRepository(DeleteIssuesWorker instance, DataManager apiRepository) {
        instance.apiRepository = apiRepository;
    }

    public static void injectFileStorage(DeleteIssuesWorker instance, DownloadFileManager fileStorage) {
        instance.fileStorage = fileStorage;
    }

}
