/*
 * Turns the four issue download events (foreground and background, begin and end) into unique
 * WorkManager jobs run by StatsEventWorker. Only these four handlers are overridden, and each
 * calls enqueueStatsEvent. That method maps the event type to an IssueDownloadState name, builds a
 * job tag from that name and the issue ID, and enqueues the request. A finished foreground
 * download also increments the rating-dialog download counter in the preferences.
 */
package app.tracking;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;

import app.config.AppPreferences;

import app.data.DataManager;

public class WorkManagerStatsTracker extends BaseActionHandler {

    /**
     * Holds the AppPreferences passed as rateDialogPref. It is used only to count finished
     * foreground downloads.
     */
    private AppPreferences downloadListener;

    /**
     * The constant names, not their ordinals, are what enqueueStatsEvent passes to
     * StatsEventWorker as the event label.
     */
    public enum IssueDownloadState {
        ISSUE_DOWNLOAD_BEGIN,
        ISSUE_DOWNLOAD_END,
        ISSUE_BG_DOWNLOAD_BEGIN,
        ISSUE_BG_DOWNLOAD_END
    }

    private WorkManager workManager;

    public WorkManagerStatsTracker(
            Context context,
            String trackingId,
            DataManager dataManager,
            AppPreferences rateDialogPref,
            WorkManager workManager
    ) {
        super(trackingId);
        this.config = AnalyticsProvider.MPS_SERVER_STATISTIC;
        this.downloadListener = rateDialogPref;
        this.workManager = workManager;
    }

    @Override
    public void onIssueDownloadBegins(StatisticLogEvent e) {
        enqueueStatsEvent(e);
    }

    @Override
    public void onIssueDownloadEnds(StatisticLogEvent e) {
        enqueueStatsEvent(e);
    }

    /**
     * The event type is matched against the four TrackingEvent names in turn. If none matches, the
     * initial label is passed on unchanged and the job is still enqueued.
     */
    public void enqueueStatsEvent(StatisticLogEvent e) {
        String issueId = e.getIssueId();

        String eventTypeLabel = "";

        if (e.getEventType().matchesLabel(TrackingEvent.IssueDownloadBegins.name())) {
            eventTypeLabel = IssueDownloadState.ISSUE_DOWNLOAD_BEGIN.name();
        } else if (e.getEventType().matchesLabel(TrackingEvent.IssueDownloadEnds.name())) {
            eventTypeLabel = IssueDownloadState.ISSUE_DOWNLOAD_END.name();
            // Only foreground download ends are counted. Background ends skip this increment.
            downloadListener.incrementRatingDialogDownloadedIssuesCount();
        } else if (e.getEventType().matchesLabel(TrackingEvent.IssueBackgroundDownloadBegins.name())) {
            eventTypeLabel = IssueDownloadState.ISSUE_BG_DOWNLOAD_BEGIN.name();
        } else if (e.getEventType().matchesLabel(TrackingEvent.IssueBackgroundDownloadEnds.name())) {
            eventTypeLabel = IssueDownloadState.ISSUE_BG_DOWNLOAD_END.name();
        }

        // The tag combines the state label and the issue ID, and it serves as the unique work
        // name.
        String jobTag = StatsEventWorker.createJobTag(eventTypeLabel, issueId);

        // With REPLACE, a second event of the same state for the same issue cancels the earlier
        // job and keeps only the newest request.
        workManager.enqueueUniqueWork(
                jobTag,
                ExistingWorkPolicy.REPLACE,
                (OneTimeWorkRequest) StatsEventWorker.createWorkRequest(eventTypeLabel, issueId)
        );
    }

    @Override
    public void onIssueBackgroundDownloadBegins(StatisticLogEvent e) {
        enqueueStatsEvent(e);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(StatisticLogEvent e) {
        enqueueStatsEvent(e);
    }
}
