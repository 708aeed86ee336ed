/*
 * Runs every 6 hours as a periodic WorkManager job that trims downloaded issues to a configured
 * number. It counts the downloaded issues and asks the issue database for the oldest ids beyond
 * that number. It then leaves out the currently open issue and hands the rest to the repository's
 * deletion trigger. A run that completes reports success, so the schedule goes on.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.config.AppPreferences;
import app.data.DataManager;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * workmanager implementation for automatic issue deletion
 * triggers job for automatic issue deletion every 6h
 */
public class StartAutomaticDeletionWorker extends Worker {

    AppPreferences settings;

    DataManager apiRepository;

    public StartAutomaticDeletionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static PeriodicWorkRequest createPeriodicRequest(){
        // The first run waits 5 minutes after enqueueing, and with no constraints it also runs
        // offline.
        return new PeriodicWorkRequest.Builder(StartAutomaticDeletionWorker.class, 6, TimeUnit.HOURS)
                .addTag("StartAutomaticDeletionWorker")
                .setConstraints(Constraints.NONE)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();
    }

    /**
     * The count to delete is total minus the configured number: 12 downloaded with a setting of 10
     * asks for the 2 oldest ids, while 8 gives 8 - 10 = -2 and an empty list.
     */
    private SingleSource getIssuesForDeletion(Long total) throws Exception {

        int deletionNumber = settings.getAutomaticDeletionNumber();
        int sizeOfUnpinnedIssuesToDelete =(int) ( total - deletionNumber );
        if (sizeOfUnpinnedIssuesToDelete > 0) {
            return apiRepository.getIssueDatabase().getOldestIssueIdsForDeletionObservable(sizeOfUnpinnedIssuesToDelete);
        } else {
            return Single.just(Collections.emptyList());
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        timber.log.Timber.d("doWork()");

        at.apa.pdfwlclient.APAWlApp.getApp(getApplicationContext()).getAppComponent().injectStartAutomaticDeletionWorker(this);

        // Blocks the worker thread until the count and the id query finish; the cast is unchecked
        // because getIssuesForDeletion returns a raw SingleSource.
        List<String> issueIdListForAutoDeletion = (List<String>) apiRepository.getIssueDatabase()
            .getCountOfDownloadedIssuesAsync()
            .flatMap(total -> this.getIssuesForDeletion(total))
                .blockingGet();

        String openIssueId = settings.getCurrentlyOpenIssueId();
        // Removing the open issue means fewer ids than the computed count may be deleted in this
        // run.
        if (!openIssueId.isEmpty()) {
            timber.log.Timber.d("Issue with id %s is currently opened. Removing from issue list for auto deletion", openIssueId);
            issueIdListForAutoDeletion.remove(settings.getCurrentlyOpenIssueId());
        }

        timber.log.Timber.d("Trying to auto delete the following issues: %s", issueIdListForAutoDeletion);

        // With an empty list, the deletion trigger is not called.
        if (issueIdListForAutoDeletion.size() > 0) {
            apiRepository.triggerIssueDelete(issueIdListForAutoDeletion, 0);
        }

        return Worker.Result.success();
    }
}
