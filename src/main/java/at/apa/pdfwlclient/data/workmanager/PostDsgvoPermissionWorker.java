/*
 * Sends one permission decision, a name plus a granted flag, to the backend as a WorkManager job
 * that runs only with network. createWorkRequest stores both values as input and tags the request
 * by permission name. doWork injects the repository, rebuilds a DsgvoPermission from the input,
 * posts it and blocks for the result. A missing name or too many attempts ends the job as failed,
 * a send error asks for a retry, and otherwise it succeeds.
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

import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import app.data.DataManager;

import java.util.concurrent.TimeUnit;

public class PostDsgvoPermissionWorker extends Worker {

    DataManager apiRepository;

    public PostDsgvoPermissionWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    /**
     * The tag depends only on the permission name, so pending requests for one permission share a
     * tag whatever their granted value.
     */
    public static WorkRequest createWorkRequest(String permission, boolean granted) {
        final String jobTag = createJobTag(permission);
        timber.log.Timber.d("STATISTIC -> PostDsgvoPermissionWorker scheduleJob=" + jobTag + " (isGranted=" + granted + ")");
        final Data data = new Data.Builder().putString("permission", permission)
                .putBoolean("isgranted", granted).build();
        // The CONNECTED constraint holds the job back until some network is available.
        final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        return new OneTimeWorkRequest.Builder(PostDsgvoPermissionWorker.class)
                .addTag(jobTag)
                .setConstraints(constraints)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS)
                .build();
    }

    public static String createJobTag(String permission) {
        return "PostDsgvoPermissionWorker_" + permission;
    }

    @NonNull
    @Override
    public Result doWork() {
        timber.log.Timber.d("STATISTIC -> PostDsgvoPermissionWorker doWork");
        at.apa.pdfwlclient.APAWlApp.getApp(getApplicationContext()).getAppComponent().injectPostDsgvoPermissionWorker(this);

        String permission = getInputData().getString("permission");
        // This runs before the attempt cap, so bad input fails at once instead of being retried.
        if (TextUtils.isEmpty(permission)) {
            timber.log.Timber.w("STATISTIC -> Permission name is not set");
            return Result.failure();
        }

        // A missing flag reads as false, meaning not granted.
        boolean isGranted = getInputData().getBoolean("isgranted", false);

        DsgvoPermission dsgvoPermission = new DsgvoPermission();
        dsgvoPermission.setPermission(permission);
        dsgvoPermission.setGranted(isGranted);

        timber.log.Timber.d("STATISTIC -> PostDsgvoPermissionWorker onRunJob dsgvoPermission=%s", dsgvoPermission);

        // Attempts count from 0, so at most 75 runs reach the network call.
        int failureCount = getRunAttemptCount();
        if (failureCount >= 75) {
            timber.log.Timber.w("STATISTIC -> PostDsgvoPermissionWorker too many failures, aborting");
            return Result.failure();
        }

        final boolean[] mustRetry = {false};

        // Completable.blockingGet returns the error or null and holds this worker thread until the
        // call finishes.
        Throwable throwable = apiRepository
                .postDsgvoPermission(dsgvoPermission)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .blockingGet();
        if (throwable != null) {
            mustRetry[0] = true;
            String error = "STATISTIC -> Error while sending permission to server: ";
            // Only a RetrofitException gets a detailed message from the stats manager; other
            // errors log just the prefix.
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
