/*
 * Each of the three timed presentation callbacks passes its event to track, which copies it field
 * by field into an MpsStatisticEvent and hands that to the tracker built and started in the
 * constructor. onLogMessage sets user properties on that same tracker instance.
 */
package app.tracking;

import android.content.Context;

import app.config.AppPreferences;
import app.logging.StatisticsLogger;
import app.statistics.DriverFactory;
import app.tracking3.StatisticsTracker;
import app.userproperty.MpsUserProperty;
import at.apa.quadano.data.model.statisticevent.MpsStatisticEvent;
import config.StatisticsConfiguration;

/**
 * Feeds the timed reading events into the MPS analytics queue: each event is stored by the
 * statistics tracker and sent in batches to {baseUrl}/api/events/saveAll. The parameters
 * propagated by the app (region, logged in, free days) become user properties of every later
 * event.
 */
public class MpsAnalyticsStatisticWorker extends BaseActionHandler {
    private static final int BATCH_SIZE = 50;
    private static final int MAX_DISPATCHING_ATTEMPTS = 5;
    private static final long DELAY_BEFORE_REDISPATCHING_SECONDS = 30;

    /**
     * Holds the constructor's apiKey and is the first argument of every MpsStatisticEvent built in
     * track.
     */
    private final String appKey;
    private final AppPreferences appSettings;
    private final StatisticsTracker tracker;

    public MpsAnalyticsStatisticWorker(Context context, String trackerId, String apiKey, String baseUrl, String trackerApiKey, AppPreferences appSettings) {
        super(trackerId);
        // Inherited field, set here to mark this handler as the MPS analytics one.
        config = AnalyticsProvider.MPS_ANALYTICS;
        this.appKey = apiKey;
        this.appSettings = appSettings;

        // The tracker gets its storage driver from DriverFactory for this context, logs at INFO,
        // and takes the batch, retry and delay constants above plus the base URL and tracker key.
        tracker = new StatisticsTracker(new StatisticsConfiguration(
                DriverFactory.INSTANCE.createDriver(context),
                BATCH_SIZE,
                StatisticsLogger.Level.INFO,
                MAX_DISPATCHING_ATTEMPTS,
                DELAY_BEFORE_REDISPATCHING_SECONDS,
                new StatisticsConfiguration.ApiConfiguration(baseUrl, trackerApiKey)));
        // Started before the constructor returns, so the tracker is already running when any
        // callback reaches track.
        tracker.start();
    }

    private void track(StatisticLogEvent e) {
        String deviceId = appSettings.getDeviceId();
        // A null device id is replaced by an empty string; the event type is passed as the
        // toString of the logged event's type.
        MpsStatisticEvent event = new MpsStatisticEvent(appKey, deviceId != null ? deviceId : "", e.getEventType().toString());
        event.setIssueId(e.getIssueId());
        event.setIssueDate(e.getIssueDate());
        event.setIssueMutation(e.getMutationShortcut());
        event.setIssueName(e.getIssueName());
        event.setSubissueId(e.getSubIssueId());
        event.setSubissueDate(e.getSubIssueDate());
        event.setSubissueMutation(e.getSubIssueMutationShortcut());
        event.setSubissueName(e.getSubIssueName());
        event.setPageId(e.getPageId());
        event.setPageNr(e.getPageNumber());
        event.setPageCID(e.getPageCustomKey());
        event.setPageChapter(e.getChapter());
        event.setPagePosition(e.getPagePosition());
        event.setArticleId(e.getNewsItemId());
        event.setArticleTitle(e.getNewsItemTitle());
        event.setArticleCID(e.getNewsItemCustomKey());
        event.setArticleCharacterCount(e.getTextChars());
        if (e.getReadingDuration() != null) {
            // Rounded to the nearest whole number and narrowed to int: 12.5 becomes 13 and 12.4
            // becomes 12; when the duration is null the retention time stays unset.
            event.setRetentionTime((int) Math.round(e.getReadingDuration()));
        }
        if (e.getReadingRate() != null) {
            // Narrowed to float; a null rate leaves the reading rate unset.
            event.setReadingRate(e.getReadingRate().floatValue());
        }
        tracker.trackStatisticEvent(event);
    }

    /**
     * Called with the parameters the app propagates; the known ones are stored as user
     * properties, any other key is ignored.
     */
    @Override
    public void onLogMessage(String key, String value) {
        if ("region".equals(key)) {
            tracker.setUserProperty(new MpsUserProperty.UPRegion(value));
        } else if ("userLoggedIn".equals(key)) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; every other
            // value, null included, is stored as false.
            tracker.setUserProperty(new MpsUserProperty.UPLoggedIn(Boolean.parseBoolean(value)));
        } else if ("freedaysActive".equals(key)) {
            tracker.setUserProperty(new MpsUserProperty.UPFreeDaysActive(Boolean.parseBoolean(value)));
        }
    }

    /**
     * Article, PDF page and article-in-PDF callbacks all map their event the same way through
     * track.
     */
    @Override
    public void onTimedPresentArticle(StatisticLogEvent e) {
        track(e);
    }

    @Override
    public void onTimedPresentPDFPage(StatisticLogEvent e) {
        track(e);
    }

    @Override
    public void onTimedPresentArticleInPDF(StatisticLogEvent e) {
        track(e);
    }
}
