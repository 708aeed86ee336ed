/*
 * Runs as a WorkManager job that deletes issues by id, removing each one's database row and its
 * files from storage. createWorkRequest packs the ids into the input data. doWork unpacks them,
 * injects its dependencies through the app component, loads each issue's key record and deletes it
 * inside a database transaction. Ids whose record fails to load are skipped, while any other error
 * makes the job retry with linear backoff, up to a cap on attempts.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.util.DownloadFileManager;

import app.issue.dao.IssueDao;
import app.data.DataManager;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * workmanager implementation for issue deletion
 * schedules deletion requests for given list of issues
 */
public class DeleteIssuesWorker extends Worker {

    /**
     * These three fields are set by injectDeleteIssuesWorker in doWork and stay null until then.
     */
    IssueDao issueStore;

    DataManager apiRepository;

    DownloadFileManager fileStorage;

    public DeleteIssuesWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    public static WorkRequest createWorkRequest(final List<String> issueIdsToDelete) {
        // An empty list yields an empty array, so the job runs, does nothing and succeeds.
        final Data data = new Data.Builder().putStringArray("issueIdList", issueIdsToDelete.toArray(new String[]{})).build();
        // The linear backoff has a 1-second step, but WorkManager raises delays below its minimum
        // backoff, so retries wait at least that minimum.
        return new OneTimeWorkRequest.Builder(DeleteIssuesWorker.class)
                .addTag("DeleteIssuesWorker")
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS)
                .build();
    }

    private Observable<Issue> loadIssueWithKeys(final String issueId) throws Exception {
        timber.log.Timber.d("deleteIssues: getIssueModelOnlyWithKeys %s", issueId);
        // A load error for one id becomes an empty stream, so only that id is skipped and the
        // others still go through.
        return apiRepository.getIssueDatabase()
                .getIssueModelOnlyWithKeys(issueId)
                .toObservable()
                .onErrorResumeNext(Observable.<Issue>empty()); // already deleted: nothing to retry
    }

    private void deleteIssueLocally(final Issue issue) {
        timber.log.Timber.d("deleteIssues: delete From db %s", issue.getId());
        issueStore.delete(issue);
        timber.log.Timber.d("deleteIssues: deleteFromFileSystem %s", issue.getId());
        fileStorage.deleteIssue(issue.getId());
    }

    private Observable<String> deleteIssue(final Issue issue) throws Exception {
        final MpsRoomDb db = MpsRoomDb.Companion.getInstance(getApplicationContext());
        // File deletion runs inside the transaction too, so an exception from it rolls back the
        // row deletion.
        db.runInTransaction(() -> deleteIssueLocally(issue));
        return Observable.just(issue.getId());
    }

    private static void logFinished(final String issueId) throws Exception {
        timber.log.Timber.d("deleteIssues: finished %s", issueId);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Result doWork() {
        timber.log.Timber.d("DeleteIssuesWorker doWork");
        final String[] issueIdSource = getInputData().getStringArray("issueIdList");
        final String[] issueIdArray = issueIdSource != null ? issueIdSource : new String[0];
        List<String> issueIds = Arrays.asList(issueIdArray);

        // The run attempt count starts at 0, so at most 75 runs (attempts 0 to 74) get past this
        // check.
        int failureCount = getRunAttemptCount();

        if (failureCount >= 75) {
            timber.log.Timber.w("Too many failures, aborting");
            return Result.failure();
        }
        // Injection has to precede the stream below, which uses all three fields.
        at.apa.pdfwlclient.APAWlApp.getApp(getApplicationContext()).getAppComponent().injectDeleteIssuesWorker(this);

        // blockingGet holds the worker thread until the stream ends and returns the first error or
        // null; ids after a failing one wait for the retry, which processes the whole list again.
        final Throwable error = Observable.fromIterable(issueIds)
                .flatMap(issueId -> loadIssueWithKeys(issueId)) // load issue with keys from DB
                .flatMap(keysInfoModel -> deleteIssue(keysInfoModel)) // delete from DB
                .doOnNext(issueId -> logFinished(issueId))
                .ignoreElements()
                .blockingGet();
        if (error != null) {
            timber.log.Timber.e(error, "deleteIssues failed");
            return Result.retry();
        }

        timber.log.Timber.d("Done issueIds=%s", issueIds);

        return Worker.Result.success();
    }
}
