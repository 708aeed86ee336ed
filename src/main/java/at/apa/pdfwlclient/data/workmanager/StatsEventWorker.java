/*
 * Reports one statistics event, an event type tied to an issue id, to the backend as a WorkManager
 * job that needs network. createWorkRequest stores both strings as input and tags the request with
 * issue id and event type. doWork injects the repository, rebuilds a StatsEvent, sends it and
 * blocks until it completes. Missing input or too many attempts fail the job, a send error
 * requests a retry, and otherwise it succeeds.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import app.data.DataManager;

import java.util.concurrent.TimeUnit;

public class StatsEventWorker extends Worker {

    DataManager apiRepository;

    public StatsEventWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Backoff is linear with a 30-second step, so the nth retry waits about 30 × n seconds.
     */
    public static WorkRequest createWorkRequest(String eventType, String issueId) {
        final String jobTag = createJobTag(eventType, issueId);
        timber.log.Timber.d("StatsEventWorker - scheduleJob=%s", jobTag);
        final Data data = new Data.Builder().putString("eventType", eventType)
                .putString("issueId", issueId).build();

        final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        return new OneTimeWorkRequest.Builder(StatsEventWorker.class)
                .addTag(jobTag)
                .setConstraints(constraints)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();
    }

    public static String createJobTag(String eventType, String issueId) {
        // For example issue "42" with type "open" gives StatsEventWorker_42_open, one tag per
        // issue and event pair.
        return "StatsEventWorker_" + issueId + "_" + eventType;
    }

    @NonNull
    @Override
    public Result doWork() {
        at.apa.pdfwlclient.APAWlApp.getApp(getApplicationContext()).getAppComponent().injectStatsEventWorker(this);

        String eventType = getInputData().getString("eventType");
        String issueId = getInputData().getString("issueId");

        timber.log.Timber.d("StatsEventWorker doWork with event type = %s, issue id = %s", eventType, issueId);

        // Both values are required; a null or empty one fails without retry, before the attempt
        // cap is checked.
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(eventType)) {
            return Result.failure();
        }

        StatsEvent statsEvent = new StatsEvent();
        statsEvent.setEventType(eventType);
        statsEvent.setIssueId(issueId);

        timber.log.Timber.d("StatsEventWorker doWork StatsEvent=%s", statsEvent);

        int failureCount = getRunAttemptCount();
        // The attempt count starts at 0, so 75 runs are allowed before the job fails.
        if (failureCount >= 75) {
            timber.log.Timber.w("StatsEventWorker too many failures, aborting");
            return Result.failure();
        }

        final boolean[] mustRetry = {false};

        // blockingGet yields the error or null, holding the worker thread until the send
        // completes.
        Throwable throwable = apiRepository
                .sendStatEvent(statsEvent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .blockingGet();
        if (throwable != null) {
            mustRetry[0] = true;
            String error = "Error while sending statistic to server: ";
            // The detailed reason is appended only for a RetrofitException; other errors log just
            // the prefix.
            if (throwable instanceof RetrofitException) {
                error += apiRepository.getStatsManager().getErrorMessage((RetrofitException)throwable);
            }
            timber.log.Timber.e(error);
        }

        if (mustRetry[0]) {
            return Result.retry();
        }

        return Result.success();

    }
}
