/*
 * Shows a background push notification only after the issue it refers to has been fully
 * downloaded. `enqueueWork` stores the push fields as WorkManager input data and requires a
 * connected network. `doWork` rebuilds the push from that data. It stops early if the issue is
 * already readable or too many attempts have failed. Otherwise it starts the download through
 * `IssueDownloadManager` and blocks on `DownloadBus` progress events until `handleProgress` sees
 * 100 for that issue and shows the notification.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import android.text.TextUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.gcm.PushNotificationHelper
import app.bus.DownloadBus
import app.bus.DownloadBus.ProgressEvent
import app.data.IssueDownloadManager
import logging.Logger2 as Logger
import javax.inject.Inject

class BackgroundPushWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        /**
         * These keys must match the ones `doWork` reads; a missing `notificationManagerId` reads
         * back as -1.
         */
        fun enqueueWork(workManager: WorkManager, push: Push) {
            val data =
                androidx.work.Data.Builder().putString("issueId", push.issueId)
                    .putString("pushMessage", push.message)
                    .putString("pushType", push.pushType)
                    .putString("pushImage", push.image)
                    .putInt("notificationManagerId", push.notificationManagerId)
                    .build()
            val constraints = androidx.work.Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val requestBuilder = OneTimeWorkRequest.Builder(BackgroundPushWorker::class.java)
                .addTag("BackgroundPushWorker").setConstraints(constraints).setInputData(data)
            val singleRequest = requestBuilder.build()
            // The work name is fixed, so REPLACE keeps only one such request: a new push cancels a
            // pending or running one, even for another issue.
            workManager.enqueueUniqueWork(
                "BackgroundPushWorker",
                ExistingWorkPolicy.REPLACE,
                singleRequest
            )
        }

        // Shows the push notification once the download of the issue has reached 100 %
        private fun handleProgress(
            issueId: String,
            worker: BackgroundPushWorker,
            push: Push,
            progressEvent: ProgressEvent
        ): Boolean {
            // Progress events hold entries for every issue. An entry for another issue, or a value
            // below 100 such as 99, returns false, so the filter keeps waiting. A value of 100
            // shows the notification and returns true.
            if (progressEvent.allProgress.containsKey(issueId)) {
                val progressItem = progressEvent.allProgress[issueId]
                progressItem?.let { item ->
                    Logger.verbose("BackgroundPushWorker RxProgressBus value: " + item.value)
                    if (item.value >= 100) {
                        worker.sendDownloadFinishedMessage(push)
                        return true
                    }
                }
            }
            return false
        }
    }

    @Inject
    lateinit var issueDownloadManager: IssueDownloadManager

    @Inject
    lateinit var rxProgressBus: DownloadBus

    @Inject
    lateinit var notificationUtil: PushNotificationHelper

    @Inject
    lateinit var issueModelDatabaseHelper: IssueModelDatabaseHelper

    /**
     * Injection runs in the constructor, so the lateinit fields are set before WorkManager calls
     * `doWork`.
     */
    init {
        APAWlApp.getApp(applicationContext).appComponent.injectBackgroundPushWorker(this)
    }

    private fun sendDownloadFinishedMessage(push: Push) {
        Logger.debug("BackgroundPushWorker sendDownloadFinishedMessage")
        push.let { notificationUtil.showPush(applicationContext, it) }
    }

    override fun doWork(): Result {
        Logger.debug("BackgroundPushWorker doWork")
        val issueId = inputData.getString("issueId")
        val pushMessage = inputData.getString("pushMessage")
        val pushType = inputData.getString("pushType")
        val pushImage: String? = inputData.getString("pushImage")
        val type: Int = inputData.getInt("notificationManagerId", -1)
        // The issue id, message and type must all be non-empty, or the work fails at once; the
        // image is optional.
        if (!TextUtils.isEmpty(issueId) && !TextUtils.isEmpty(pushMessage) && !TextUtils.isEmpty(pushType)) {
            val push = Push()
            push.message = pushMessage
            // The incoming type is only checked for presence; the rebuilt push always gets the
            // background push type.
            push.pushType = "PUSHTYPE_BACKGROUNDPUSH"
            push.issueId = issueId
            push.image = pushImage
            push.setNotificationManagerId(type)
            Logger.debug("BackgroundPushWorker push: $push")
            // The comparison with true treats a null answer as not readable, so the download goes
            // ahead.
            if (issueModelDatabaseHelper.isIssueReadable(issueId.toString()) == true) {
                Logger.info("BackgroundPushWorker Issue already downloaded -> stop")
                return Result.success()
            }
            // `runAttemptCount` is 0 on the first run, so the work fails on the sixth run, after
            // five earlier attempts.
            if (runAttemptCount >= 5) {
                Logger.info("BackgroundPushWorker too many failures, aborting")
                return Result.failure()
            }
            val worker = this
            // `issueId` is known to be non-empty here, so the download branch is the one taken;
            // the null check only narrows the type.
            val progressEvent: ProgressEvent? = if (issueId == null) null else {
                issueDownloadManager.openIssueWithParameters(null, issueId, null, null, null) { _, _, _, _, _, _, _, _ ->
                    Logger.debug("BackgroundPushWorker handleInvalidAboException ($issueId) doWork : cancel!")
                    Result.failure()
                }
                // `blockingFirst` holds the worker thread until an event passes the filter. The
                // notification itself is shown inside the filter as a side effect.
                rxProgressBus.observeProgress().filter { progressEvent -> handleProgress(issueId as String, worker, push, progressEvent) }
                    .blockingFirst()
            }
            if (progressEvent == null) {
                Result.failure()
            }
            // Success is reported once the progress wait has returned.
            Logger.debug("BackgroundPushWorker done!")
            return Result.success()
        }
        // Reached only when a required field is missing from the input data.
        return Result.failure()
    }
}
