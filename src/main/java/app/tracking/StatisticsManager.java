/*
 * Collects app usage events and passes them to a set of analytics handlers. It also times how long
 * readers spend on PDF pages, articles, text-to-speech and podcasts. initStatisticWorkers builds
 * the handler map from feature flags and resource IDs. Each log call then builds a
 * StatisticLogEvent on an RxJava io thread and hands it to every handler whose user consent and
 * privacy-dialog flag allow it. The timed methods each keep one stack per screen type: a call
 * first closes and sends the pending entry with its elapsed seconds, then optionally starts a new
 * one. User consent choices are posted separately as unique WorkManager jobs.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import logging.Logger2;
import io.reactivex.schedulers.Schedulers;
import app.setup.Initializer;
import app.ui.DeviceHelper;
import app.ui.MapBuilder;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class StatisticsManager {
    /**
     * Used both by the WorkManagerStatsTracker handler and to enqueue the consent jobs in
     * enqueueDsgvoPermission.
     */
    private WorkManager workManager;
    private Context context;
    private DataManager userData;
    /**
     * Holds the per-provider consent switches, the privacy-dialog flag, the device-log setting and
     * the MPS endpoint settings. They are read again at every dispatch, so a change of consent
     * applies to the next event without re-running init.
     */
    private AppPreferences appSettings;
    /**
     * Handed only to RemoteLogStatisticWorker.
     */
    private DeviceHelper tracker;
    /**
     * Keyed by tracker ID or AnalyticsProvider name, so each key holds at most one handler; repeated
     * init calls reuse existing entries.
     */
    private HashMap<String, BaseActionHandler> workers;
    /**
     * One stack per timed screen type, each holding the entry or entries now being timed. The
     * timed methods empty a stack before pushing, so it holds at most one entry, or two for a PDF
     * double page. Start times live inside the entries themselves.
     */
    private Stack<TimedLogEvent> pdfReaderEvents;
    private Stack<TimedLogEvent> audioPlayerArticleTtsEvents;
    private Stack<TimedLogEvent> podcastAudioPlayerEvents;
    private Stack<TimedLogEvent> articleReaderEvents;
    private Stack<TimedLogEvent> articleTtsEvents;
    /**
     * Decides which providers are built at all and supplies the Oewa offer ID and an API key. User
     * consent from appSettings is checked separately, at send time.
     */
    private AppConfig featureFlags;
    /**
     * Passed, together with userData, into every StatisticLogEvent built in createLogEvent.
     */
    private DownloadFileManager clientInfo;
    private Stack<TimedLogEvent> presentArticleInPdfEvents;

    /**
     * Only stores collaborators; handlers and stacks are built later. initStatisticWorkers must
     * run before any event is logged, because workers stays null until then.
     */
    public StatisticsManager(Context context, DataManager userData, AppPreferences appSettings, AppConfig featureFlags, DeviceHelper tracker, DownloadFileManager clientInfo, DateHelper dateHelper, WorkManager workManager) {
        this.context = context;
        this.userData = userData;
        this.appSettings = appSettings;
        this.featureFlags = featureFlags;
        this.tracker = tracker;
        this.clientInfo = clientInfo;
        // The instance is not kept, so anything it does happens in its constructor.
        new Initializer();
        this.workManager = workManager;
    }

    /**
     * Safe to call repeatedly, because each handler is added only if its key is absent. Later
     * calls add handlers for newly enabled flags but never replace or remove existing ones, except
     * the remote-log handler, which initRemoteLogWorker may remove. Existing stacks and their
     * pending entries are kept.
     */
    @UiThread
    public void initStatisticWorkers() {
        if (workers == null) {
            workers = new HashMap<>();
        }
        // The timed methods create these same stacks on demand, so timing also works if this
        // method has not run yet.
        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }
        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }
        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }
        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        Logger2.d("STATISTIC -> initStatisticWorkers");

        // A provider is added only when its feature flag is on and its ID is non-empty, so an
        // empty resource string disables it without a flag change. If two providers had equal IDs,
        // the first one added would keep the key and the second would not be built.
        if (featureFlags.isLoggingFirebaseAnalyticsActive()) {
            // Unlike the Mapp and Cxense IDs, this one has no test variant.
            String googleAppId = getGoogleAppId();
            if (!TextUtils.isEmpty(googleAppId)) {
                if (!workers.containsKey(googleAppId)) {
                    workers.put(googleAppId, new FirebaseStatsTracker(context, googleAppId));
                }
            }
        }

        if (featureFlags.isLoggingMappActive()) {
            String loggingMappId = getLoggingMappId();
            if (!TextUtils.isEmpty(loggingMappId)) {
                if (!workers.containsKey(loggingMappId)) {
                    workers.put(loggingMappId, new MappStatisticWorker(context, loggingMappId, appSettings));
                }
            }
        }

        if (featureFlags.isLoggingCxenseActive()) {
            String cxenseSiteId = getCxenseSiteId();
            if (!TextUtils.isEmpty(cxenseSiteId)) {
                if (!workers.containsKey(cxenseSiteId)) {
                    workers.put(cxenseSiteId, new CxenseTracker(context, cxenseSiteId, appSettings));
                }
            }
        }

        // The offer ID comes from the feature config rather than from resources, and it doubles as
        // the map key.
        if (featureFlags.isLoggingOewaActive()) {
            String OEWA_OFFER_ID = featureFlags.getOewaOfferIdentifier();
            if (!TextUtils.isEmpty(OEWA_OFFER_ID)) {
                if (!workers.containsKey(OEWA_OFFER_ID)) {
                    workers.put(OEWA_OFFER_ID, new OewaStatisticWorker(context, OEWA_OFFER_ID));
                }
            }
        }

        if (featureFlags.isLoggingMpsAnalyticsActive()) {
            String apaStatisticsTrackerId = getMpsAnalyticsId();
            String apaStatisticsTrackerBaseUrl = appSettings.getApaStatisticsTrackerBaseUrl();
            String apaStatisticsTrackerApiKey = appSettings.getApaStatisticsTrackerApiKey();

            // The ID must be non-empty, but the URL and API key are only checked for null, so
            // empty strings still build the handler.
            if (!TextUtils.isEmpty(apaStatisticsTrackerId) && apaStatisticsTrackerBaseUrl != null && apaStatisticsTrackerApiKey != null) {
                if (!workers.containsKey(apaStatisticsTrackerId)) {
                    workers.put(apaStatisticsTrackerId, new MpsAnalyticsStatisticWorker(context, apaStatisticsTrackerId, featureFlags.getApiKey(), apaStatisticsTrackerBaseUrl, apaStatisticsTrackerApiKey, appSettings));
                }
            }
        }

        // The server-statistics handler has no flag or consent check. It is keyed by its enum name
        // and always added, and sendEventToWorkers always dispatches to it.
        String mpsStatisticsWorkerTag = AnalyticsProvider.MPS_SERVER_STATISTIC.name();
        if (!workers.containsKey(mpsStatisticsWorkerTag)) {
            workers.put(mpsStatisticsWorkerTag, new WorkManagerStatsTracker(context, mpsStatisticsWorkerTag, userData, appSettings, workManager));
        }

        // Runs last so that the Mapp handler, if built above, is already in the map and can be
        // linked to the remote-log handler.
        initRemoteLogWorker();
    }

    /**
     * Both privacy callbacks declare throws Exception to fit RxJava's Action and Consumer
     * interfaces used in scheduleSendingPrivacyInfos.
     */
    private static void logPrivacySendSuccess() throws Exception {
        Logger2.d("STATISTIC -> scheduleSendingPrivacyInfosToBackend() was successful");
    }

    private static void logPrivacySendError(Throwable throwable) throws Exception {
        Logger2.e(throwable, "STATISTIC -> scheduleSendingPrivacyInfosToBackend() failed");
    }

    /**
     * Called from createLogEvent on the io thread, so handlers get events off the main thread.
     * Five provider types need both their own consent switch and the privacy-dialog flag. The
     * server-statistics and remote-log handlers always get the event, and a handler of any other
     * type is skipped. Each handler is passed itself as the second argument. The map must exist,
     * so initStatisticWorkers has to run first.
     */
    private void sendEventToWorkers(StatisticLogEvent event) {
        for (BaseActionHandler baseActionHandler : workers.values()) {

            // Consent is read per event, so turning a provider off stops its events at once while
            // its handler stays in the map.
            if (baseActionHandler instanceof FirebaseStatsTracker && appSettings.isFirebaseLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.dispatch(event, baseActionHandler);
            }

            else if (baseActionHandler instanceof MappStatisticWorker && appSettings.isMappLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.dispatch(event, baseActionHandler);
            }

            else if (baseActionHandler instanceof CxenseTracker && appSettings.isCxenseLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.dispatch(event, baseActionHandler);
            }

            else if (baseActionHandler instanceof OewaStatisticWorker && appSettings.isOewaLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.dispatch(event, baseActionHandler);
            }

            else if (baseActionHandler instanceof MpsAnalyticsStatisticWorker && appSettings.isMpsAnalyticsLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.dispatch(event, baseActionHandler);
            }

            else if (baseActionHandler instanceof WorkManagerStatsTracker) {
                // Not gated by consent or the privacy dialog.
                baseActionHandler.dispatch(event, baseActionHandler);
            }

            else if (baseActionHandler instanceof RemoteLogStatisticWorker) {
                baseActionHandler.dispatch(event, baseActionHandler);
            }
        }
    }

    /**
     * Returns the sum of all textChars, or null as soon as one item has none, so a partial total
     * is never used. An empty list gives 0. For example, items with 300 and 700 chars give 1000.
     */
    @Nullable
    private Integer sumTextChars(List<NewsItem> newsItems) {
        Integer totalChars = 0;
        for(NewsItem newsItem : newsItems) {
            if(newsItem.getTextChars() == null) {
                return null;
            }
            totalChars += newsItem.getTextChars();
        }
        return totalChars;
    }

    /**
     * Builds and dispatches the event inside map on an io thread, then logs its type on the main
     * thread. Any exception from building or dispatching, including one thrown by a handler, ends
     * in logCreateError. The call returns at once, so handlers see the event after the caller has
     * moved on.
     */
    private void sendLog(TrackingEvent event, HashMap<TrackingParameter, String> map, IssueResponse response, Activity activity) {
        Single.just(event)
                .map(aEvent -> createLogEvent(response, event, map, activity, aEvent))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StatisticsManager::logCreatedEvent, StatisticsManager::logCreateError);
    }

    /**
     * A package name ending in _test selects the test site ID; the Mapp and MPS analytics getters
     * use the same rule.
     */
    private String getCxenseSiteId() {
        if (context.getPackageName().endsWith("_test")) {
            return context.getResources().getString(R.string.CXENSE_SITE_ID_TEST);
        } else {
            return context.getResources().getString(R.string.CXENSE_SITE_ID);
        }
    }

    /**
     * The same ID is used for every package name.
     */
    private String getGoogleAppId() {
        return context.getResources().getString(R.string.google_app_id);
    }

    private String getLoggingMappId() {
        if (context.getPackageName().endsWith("_test")) {
            return context.getResources().getString(R.string.LOGGING_MAPP_ID_TEST);
        } else {
            return context.getResources().getString(R.string.LOGGING_MAPP_ID);
        }
    }

    /**
     * Fixed strings rather than resources. They serve as the map key and as the ID handed to
     * MpsAnalyticsStatisticWorker.
     */
    private String getMpsAnalyticsId() {
        if (context.getPackageName().endsWith("_test")) {
            return "MPS_ANALYTICS_TEST";
        } else {
            return "MPS_ANALYTICS";
        }
    }

    /**
     * aEventType and event both receive the same TrackingEvent from sendLog. The event is filled
     * from the issue response if there is one, otherwise from the property map, otherwise it gets
     * only its type. With both a response and a map, the map is ignored, though the public log
     * methods never pass both. An activity, when given, is tracked as well.
     */
    private StatisticLogEvent createLogEvent(IssueResponse response, TrackingEvent aEventType, HashMap aProperties, Activity aActivity, TrackingEvent event) throws Exception {
        StatisticLogEvent iEvent = new StatisticLogEvent(userData, clientInfo);
        if (response != null) {
            iEvent.initFromIssueResponse(aEventType, response);
        } else if (aProperties != null) {
            iEvent.initFromPayload(aEventType, aProperties);
        } else {
            iEvent.setEventType(aEventType);
        }
        if (aActivity != null) {
            iEvent.trackActivity(aActivity);
        }
        // Dispatch happens here, inside the Rx map step, before the event is returned for the
        // success log; a handler that throws turns the whole chain into an error.
        sendEventToWorkers(iEvent);
        return iEvent;
    }

    private static void logCreatedEvent(StatisticLogEvent event) throws Exception {
        Logger2.d("createLogEvent: %s", event.getEventType());
    }

    private static void logCreateError(Throwable err) throws Exception {
        Logger2.e(err, "createLogEvent error: %s", err.getMessage());
    }

    /**
     * Enqueues one consent job per provider whose feature flag is on, carrying the user's current
     * switch; providers switched off by flag send nothing. Crashlytics consent is sent whatever
     * the flags say.
     */
    private void sendPrivacyInfos() throws Exception {
        if (featureFlags.isLoggingFirebaseAnalyticsActive()) {
            enqueueDsgvoPermission("statistics_firebase_enabled", appSettings.isFirebaseLoggingEnabled());
        }
        if (featureFlags.isLoggingMappActive()) {
            enqueueDsgvoPermission("statistics_mapp_enabled", appSettings.isMappLoggingEnabled());
        }
        if (featureFlags.isLoggingCxenseActive()) {
            enqueueDsgvoPermission("statistics_cxense_enabled", appSettings.isCxenseLoggingEnabled());
        }
        if (featureFlags.isLoggingOewaActive()) {
            enqueueDsgvoPermission("statistics_oewa_enabled", appSettings.isOewaLoggingEnabled());
        }
        if (featureFlags.isLoggingMpsAnalyticsActive()) {
            enqueueDsgvoPermission("statistics_mpsanalytics_enabled", appSettings.isMpsAnalyticsLoggingEnabled());
        }
        enqueueDsgvoPermission("crashlytics_enabled", appSettings.isCrashlyticsLoggingEnabled());
    }

    // region logging
    public void logEvent(TrackingEvent event) {
        // Sends only the event type. Every log method funnels into sendLog with at most one extra
        // argument set.
        sendLog(event, null, null, null);
    }

    /**
     * The map's entries become the event's properties through initFromPayload. The timed methods
     * report their durations through this method.
     */
    public void logEventWithMap(TrackingEvent event, HashMap<TrackingParameter, String> params) {
        sendLog(event, params, null, null);
    }

    /**
     * The response takes precedence in createLogEvent, so the event is filled from the issue data.
     */
    public void logEventWithResponse(TrackingEvent aEventType, IssueResponse aIssueResponse) {
        sendLog(aEventType, null, aIssueResponse, null);
    }

    /**
     * The event carries its type plus whatever trackActivity records from the activity.
     */
    public void logEventWithActivity(TrackingEvent aEventType, Activity aActivity) {
        sendLog(aEventType, null, null, aActivity);
    }

    /**
     * Follows exactly the same path as logEventWithMap.
     */
    public void logEventWithParameters(TrackingEvent event, HashMap<TrackingParameter, String> params) {
        sendLog(event, params, null, null);
    }

    // endregion

    @SuppressLint("CheckResult")
    public void scheduleSendingPrivacyInfos() {
        // Runs sendPrivacyInfos on an io thread and reports success, or the first thrown
        // exception, on the main thread. Jobs enqueued before a failure are not undone here.
        Logger2.d("STATISTIC -> scheduleSendingPrivacyInfosToBackend()");
        Completable.fromAction(this::sendPrivacyInfos)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StatisticsManager::logPrivacySendSuccess, StatisticsManager::logPrivacySendError);
    }

    /**
     * Forwards to every handler without any consent check. It does nothing until
     * initStatisticWorkers has created the map.
     */
    public void pauseWorkers() {
        if (workers != null) {
            for (BaseActionHandler baseActionHandler : workers.values()) {
                baseActionHandler.onTrackingStopped();
            }
        }
    }

    /**
     * Mirrors pauseWorkers, with the same null guard and no consent check.
     */
    public void resumeWorkers() {
        if (workers != null) {
            for (BaseActionHandler baseActionHandler : workers.values()) {
                baseActionHandler.onTrackingStarted();
            }
        }
    }

    /**
     * Uses the same consent gating as sendEventToWorkers but runs synchronously on the caller's
     * thread. Unlike pause and resume, it does not guard against a missing map, so
     * initStatisticWorkers must have run.
     */
    public final void propagateParameter(String key, String value) {
        for (BaseActionHandler baseActionHandler : workers.values()) {
            if (baseActionHandler instanceof FirebaseStatsTracker && appSettings.isFirebaseLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.onLogMessage(key, value);
            }

            else if (baseActionHandler instanceof MappStatisticWorker && appSettings.isMappLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.onLogMessage(key, value);
            }

            else if (baseActionHandler instanceof CxenseTracker && appSettings.isCxenseLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.onLogMessage(key, value);
            }

            else if (baseActionHandler instanceof OewaStatisticWorker && appSettings.isOewaLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.onLogMessage(key, value);
            }

            else if (baseActionHandler instanceof MpsAnalyticsStatisticWorker && appSettings.isMpsAnalyticsLoggingEnabled() && appSettings.isPrivacyDialogShown()) {
                baseActionHandler.onLogMessage(key, value);
            }

            else if (baseActionHandler instanceof WorkManagerStatsTracker) {
                baseActionHandler.onLogMessage(key, value);
            }

            else if (baseActionHandler instanceof RemoteLogStatisticWorker) {
                baseActionHandler.onLogMessage(key, value);
            }
        }
    }

    /**
     * Adds or removes the remote-log handler to match the device-log setting and keeps the Mapp
     * handler's link to it in step. The link is set only when the remote-log handler is first
     * added, so a Mapp handler added later stays unlinked until the remote-log handler is removed
     * and added again. workers is used without a null check.
     */
    public void initRemoteLogWorker() {
        String workerTag = AnalyticsProvider.REMOTE_LOG.name();
        if (appSettings.isDeviceLogActivated()) {
            if (!workers.containsKey(workerTag)) {
                RemoteLogStatisticWorker worker = new RemoteLogStatisticWorker(context, workerTag, userData, featureFlags, tracker, appSettings);
                workers.put(workerTag, worker);

                // Looked up with the same ID initStatisticWorkers used as key. The instanceof test
                // also covers a missing entry, since null is not an instance of any type.
                BaseActionHandler mappWorker = workers.get(getLoggingMappId());
                if (mappWorker instanceof MappStatisticWorker) {
                    ((MappStatisticWorker) mappWorker).setRemoteLog(worker);
                }
            }
        } else {
            if (workers.containsKey(workerTag)) {
                // Unlinking before removal leaves the Mapp handler with no reference to a handler
                // that is no longer in the map.
                BaseActionHandler mappWorker = workers.get(getLoggingMappId());
                if (mappWorker instanceof MappStatisticWorker) {
                    ((MappStatisticWorker) mappWorker).setRemoteLog(null);
                }
                workers.remove(workerTag);
            }
        }
    }

    /**
     * Sends the pending event of the stack with the time elapsed since its start in seconds, if
     * that time is at least one second. If start is true, the given event is then pushed onto the
     * stack with the current time as its start time.
     *
     * //@param timedEvent - the new timed event to put on top of the stack
     * //@param start - true if the new event is to be timed, false to only send the pending event
     *
     */
    public void timedArticleReaderEvent(TimedLogEvent timedEvent, boolean start) {

        // Every timed method creates all six stacks on demand, so it works even before
        // initStatisticWorkers; only the article reader stack matters here.
        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }
        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }
        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }
        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        // A pending entry is always closed first, whether or not a new one starts, so calling with
        // start false just flushes it.
        if (!articleReaderEvents.empty()) {
            // Wall-clock milliseconds are turned into seconds: an entry started at 10000 ms and
            // closed at 12500 ms gives 2.5. If the clock was set back, the value can be negative
            // and is then dropped by the one-second check.
            long currentTime = System.currentTimeMillis();
            long startTime = articleReaderEvents.peek().getStartTime();
            double timeElapsed = (currentTime - startTime) / 1000.0; // Keep sub-second float precision for the duration value.
            TimedLogEvent item = articleReaderEvents.pop();
            // The entry's name is reported as the issue ID, and the character count is the one
            // fixed when the entry was built.
            HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                    TrackingParameter.issueId, item.getName(),
                    TrackingParameter.duration, String.valueOf(timeElapsed),
                    TrackingParameter.page, item.getPage(),
                    TrackingParameter.newsItemCharacterCount, String.valueOf(item.getCharacterCount()),
                    TrackingParameter.newsitem, item.getItemId()
            );

            // Entries shorter than one second are discarded, not carried over: 0.8 s is only
            // written to the debug log.
            if (timeElapsed >= 1.0) {
                Logger2.d("timedEvent -> send %s: %s with time %s", item.getSource(), item.getItemId(), timeElapsed);
                logEventWithMap(item.getSource(), mapParameters);
            }

            else {
                Logger2.d("timedEvent -> not sending %s: %s because time is %s", item.getSource(), item.getItemId(), timeElapsed);
            }

            if (!articleReaderEvents.empty()) {
                Logger2.i("timedEvent -> timedLogEventsArticleReader-Stack not empty after sending -> clear!");
                articleReaderEvents.clear();
            }
        }

        // The start time is written into the caller's object, so passing the same object again
        // restarts its clock.
        if (start) {
            timedEvent.setStartTime(System.currentTimeMillis());
            articleReaderEvents.push(timedEvent);
            Logger2.d("timedEvent -> added %s: %s", timedEvent.getSource(), timedEvent.getItemId());
        }
        Logger2.d("timedEvent -> size of timedLogEventsArticleReader-Stack=%s", articleReaderEvents.size());
    }

    /**
     * Sends the pending event of the stack with the time elapsed since its start in seconds, if
     * that time is at least one second. If start is true, the given event is then pushed onto the
     * stack with the current time as its start time.
     *
     * //@param timedEvent - the new timed event to put on top of the stack
     * //@param start - true if the new event is to be timed, false to only send the pending event
     *
     */
    public void timedArticleTtsEvent(TimedLogEvent timedEvent, boolean start) {

        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }
        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }
        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }
        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        // Same close-then-start cycle as timedArticleReaderEvent, but on the article
        // text-to-speech stack. The stacks are independent, so reading and listening can be timed
        // at the same time.
        if (!articleTtsEvents.empty()) {
            long currentTime = System.currentTimeMillis();
            long startTime = articleTtsEvents.peek().getStartTime();
            double timeElapsed = (currentTime - startTime) / 1000.0; // Keep sub-second float precision for the duration value.
            TimedLogEvent item = articleTtsEvents.pop();
            HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                    TrackingParameter.issueId, item.getName(),
                    TrackingParameter.duration, String.valueOf(timeElapsed),
                    TrackingParameter.page, item.getPage(),
                    TrackingParameter.newsItemCharacterCount, String.valueOf(item.getCharacterCount()),
                    TrackingParameter.newsitem, item.getItemId()
            );

            // Uses the same one-second threshold and payload as the article reader; the event type
            // sent is the source the entry was built with.
            if (timeElapsed >= 1.0) {
                Logger2.d("timedEvent -> send %s: %s with time %s", item.getSource(), item.getItemId(), timeElapsed);
                logEventWithMap(item.getSource(), mapParameters);
            }

            else {
                Logger2.d("timedEvent -> not sending %s: %s because time is %s", item.getSource(), item.getItemId(), timeElapsed);
            }

            if (!articleTtsEvents.empty()) {
                Logger2.i("timedEvent -> timedLogEventsArticleTTS-Stack not empty after sending -> clear!");
                articleTtsEvents.clear();
            }
        }

        if (start) {
            timedEvent.setStartTime(System.currentTimeMillis());
            articleTtsEvents.push(timedEvent);
            Logger2.d("timedEvent -> added %s: %s", timedEvent.getSource(), timedEvent.getItemId());
        }
        Logger2.d("timedEvent -> size of timedLogEventsArticleTTS-Stack=%s", articleTtsEvents.size());
    }

    /**
     * Sends the pending event of the stack with the time elapsed since its start in seconds, if
     * that time is at least one second. If start is true, the given event is then pushed onto the
     * stack with the current time as its start time.
     *
     * //@param timedEvent - the new timed event to put on top of the stack
     * //@param start - true if the new event is to be timed, false to only send the pending event
     *
     */
    public void timedAudioPlayerArticleTtsEvent(TimedLogEvent timedEvent, boolean start) {

        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }
        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }
        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }
        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        // A third independent stack, for text-to-speech in the audio player. A pending entry here
        // is not touched by calls to the other two article methods.
        if (!audioPlayerArticleTtsEvents.empty()) {
            long currentTime = System.currentTimeMillis();
            long startTime = audioPlayerArticleTtsEvents.peek().getStartTime();
            double timeElapsed = (currentTime - startTime) / 1000.0; // Keep sub-second float precision for the duration value.
            TimedLogEvent item = audioPlayerArticleTtsEvents.pop();
            HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                    TrackingParameter.issueId, item.getName(),
                    TrackingParameter.duration, String.valueOf(timeElapsed),
                    TrackingParameter.page, item.getPage(),
                    TrackingParameter.newsItemCharacterCount, String.valueOf(item.getCharacterCount()),
                    TrackingParameter.newsitem, item.getItemId()
            );

            if (timeElapsed >= 1.0) {
                Logger2.d("timedEvent -> send %s: %s with time %s", item.getSource(), item.getItemId(), timeElapsed);
                logEventWithMap(item.getSource(), mapParameters);
            }

            else {
                Logger2.d("timedEvent -> not sending %s: %s because time is %s", item.getSource(), item.getItemId(), timeElapsed);
            }

            if (!audioPlayerArticleTtsEvents.empty()) {
                Logger2.i("timedEvent -> timedLogEventsAudioPlayerArticleTTS-Stack not empty after sending -> clear!");
                audioPlayerArticleTtsEvents.clear();
            }
        }

        if (start) {
            timedEvent.setStartTime(System.currentTimeMillis());
            audioPlayerArticleTtsEvents.push(timedEvent);
            Logger2.d("timedEvent -> added %s: %s", timedEvent.getSource(), timedEvent.getItemId());
        }
        Logger2.d("timedEvent -> size of timedLogEventsAudioPlayerArticleTTS-Stack=%s", audioPlayerArticleTtsEvents.size());
    }

    /**
     * Sends the pending page event(s) of the stack with the time elapsed since their start in
     * seconds; for a double page the time is halved and sent for each page. Nothing is sent if
     * that time is below one second. If start is true, the given event(s) are then pushed onto the
     * stack with the current time as their start time.
     *
     * //@param timedEvent - the new timed event to put on top of the stack
     * //@param timedEventOnSecondPage - optional second timed event for when double pages are displayed
     * //@param start - true if the new page is to be timed, false to only send the pending events
     */
    public void timedPdfReaderEvent(TimedLogEvent timedEvent, TimedLogEvent timedEventOnSecondPage, boolean start) {
        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }
        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }
        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }
        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        // The stack size tells a single page from a double page, since the start step pushes one
        // entry per visible page.
        if (!pdfReaderEvents.empty()) {
            if (pdfReaderEvents.size() == 1) {
                long currentTime = System.currentTimeMillis();
                // peek and pop read the same single entry; with 20 s elapsed the page is sent with
                // duration 20.0.
                long startTime = pdfReaderEvents.peek().getStartTime();
                double timeElapsed = (currentTime - startTime) / 1000.0; // Keep sub-second float precision for the duration value.
                TimedLogEvent item = pdfReaderEvents.pop();
                HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                        TrackingParameter.issueId, item.getName(),
                        TrackingParameter.duration, String.valueOf(timeElapsed),
                        TrackingParameter.page, item.getPage(),
                        TrackingParameter.isdoublepage, String.valueOf(item.isDoublePage()),
                        TrackingParameter.subIssuePagePositionString, item.getSubIssuePagePosition()
                );

                if (timeElapsed >= 1.0) {
                    Logger2.d("timedEvent -> send %s: %s with time %s", item.getSource(), item.getPage(), timeElapsed);
                    logEventWithMap(item.getSource(), mapParameters);
                }

                else {
                    Logger2.d("timedEvent -> not sending %s: %s because time is %s", item.getSource(), item.getPage(), timeElapsed);
                }
            }

            else if (pdfReaderEvents.size() == 2) {
                long currentTime = System.currentTimeMillis();
                long startTimeTemp = pdfReaderEvents.peek().getStartTime();
                double timeElapsed = (currentTime - startTimeTemp) / 1000.0; // Keep sub-second float precision for the duration value.
                // Both pages share one start time, so the top entry's time stands for both, and it
                // is split evenly. 9 s gives 4.5 s per page and both are sent. 1.6 s gives 0.8 s
                // per page and neither is sent, because the check uses the halved value.
                double timeElapsedTemp = timeElapsed / 2;
                // The second page was pushed last, so it is popped first: item is the second page
                // and item2 the first.
                TimedLogEvent item = pdfReaderEvents.pop();
                HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                        TrackingParameter.issueId, item.getName(),
                        TrackingParameter.duration, String.valueOf(timeElapsedTemp),
                        TrackingParameter.page, item.getPage(),
                        TrackingParameter.isdoublepage, String.valueOf(item.isDoublePage()),
                        TrackingParameter.subIssuePagePositionString, item.getSubIssuePagePosition()
                );

                TimedLogEvent item2 = pdfReaderEvents.pop();
                HashMap<TrackingParameter, String> mapParameters2 = MapBuilder.mapOf(
                        TrackingParameter.issueId, item2.getName(),
                        TrackingParameter.duration, String.valueOf(timeElapsedTemp),
                        TrackingParameter.page, item2.getPage(),
                        TrackingParameter.isdoublepage, String.valueOf(item2.isDoublePage()),
                        TrackingParameter.subIssuePagePositionString, item2.getSubIssuePagePosition()
                );

                if (timeElapsedTemp >= 1.0) {
                    Logger2.d("timedEvent -> send %s: %s with (halfed!) time %s", item.getSource(), item.getPage(), timeElapsedTemp);
                    logEventWithMap(item.getSource(), mapParameters);

                    Logger2.d("timedEvent -> send %s: %s with (halfed!) time %s", item2.getSource(), item2.getPage(), timeElapsedTemp);
                    logEventWithMap(item2.getSource(), mapParameters2);
                }

                else {
                    Logger2.d("timedEvent -> not sending %s: %s/%s (double page) because (halfed!) time each is %s", item2.getSource(), item.getPage(), item2.getPage(), timeElapsedTemp);
                }
            }

            // Drops any entries the branches above did not pop, so stale pages are never sent
            // later.
            if (!pdfReaderEvents.empty()) {
                Logger2.i("timedEvent -> timedLogEventsPdfReader-Stack not empty after sending -> clear!");
                pdfReaderEvents.clear();
            }
        }

        if (start) {
            // One timestamp is taken for both pages, so the next call closes them together with
            // the same elapsed time.
            long newStartTime = System.currentTimeMillis();
            timedEvent.setStartTime(newStartTime);
            pdfReaderEvents.push(timedEvent);
            Logger2.d("timedEvent -> added %s: %s", timedEvent.getSource(), timedEvent.getPage());

            // A null second page means a single page. The stack then holds one entry, and the next
            // call takes the single-page branch.
            if (timedEventOnSecondPage != null) {
                timedEventOnSecondPage.setStartTime(newStartTime);
                pdfReaderEvents.push(timedEventOnSecondPage);
                Logger2.d("timedEvent -> added %s: %s", timedEventOnSecondPage.getSource(), timedEventOnSecondPage.getPage());
            }
        }
        Logger2.d("timedEvent -> size of timedLogEventsPdfReader-Stack=%s", pdfReaderEvents.size());
    }

    /**
     * Sends the pending podcast event of the stack with the time elapsed since its start in
     * seconds, if that time is at least one second. If start is true, the given event is then
     * pushed onto the stack with the current time as its start time.
     */
    public void timedPodcastAudioPlayerEvent(TimedLogEvent timedEvent, boolean start) {

        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }
        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }
        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }
        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        if (!podcastAudioPlayerEvents.empty()) {
            long currentTime = System.currentTimeMillis();
            long startTime = podcastAudioPlayerEvents.peek().getStartTime();
            double timeElapsed = (currentTime - startTime) / 1000.0; // Keep sub-second float precision for the duration value.
            TimedLogEvent item = podcastAudioPlayerEvents.pop();
            // Podcast entries carry feed and episode data instead of issue, page and item fields.
            // The episode's own duration is sent alongside the listening time.
            HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                    TrackingParameter.duration, String.valueOf(timeElapsed),
                    TrackingParameter.podcastFeedTitle, item.getFeedTitle(),
                    TrackingParameter.podcastFeedUrl, item.getFeedUrl(),
                    TrackingParameter.podcastFeedItemId, item.getFeedItemId(),
                    TrackingParameter.podcastFeedItemTitle, item.getFeedItemTitle(),
                    TrackingParameter.podcastFeedItemUrl, item.getFeedItemUrl(),
                    TrackingParameter.podcastFeedItemDurationInSec, item.getFeedItemDuration()
            );

            // Uses the same one-second threshold as the other timed methods, applied to the
            // listening time.
            if (timeElapsed >= 1.0) {
                Logger2.d("timedEvent -> send %s: %s with time %s", item.getSource(), item.getFeedItemTitle(), timeElapsed);
                logEventWithMap(item.getSource(), mapParameters);
            }

            else {
                Logger2.d("timedEvent -> not sending %s: %s because time is %s", item.getSource(), item.getFeedItemTitle(), timeElapsed);
            }

            if (!podcastAudioPlayerEvents.empty()) {
                Logger2.i("timedEvent -> timedLogEventsPodcastAudioPlayer-Stack not empty after sending -> clear!");
                podcastAudioPlayerEvents.clear();
            }
        }

        // The previous episode was already closed above, so switching episodes sends the old one
        // and starts timing the new one.
        if (start) {
            timedEvent.setStartTime(System.currentTimeMillis());
            podcastAudioPlayerEvents.push(timedEvent);
            Logger2.d("timedEvent -> added %s: %s", timedEvent.getSource(), timedEvent.getFeedItemTitle());
        }
        Logger2.d("timedEvent -> size of timedLogEventsPodcastAudioPlayer-Stack=%s", podcastAudioPlayerEvents.size());
    }

    /**
     * Sends the pending presentArticleInPdf event: the time elapsed since its start in seconds is
     * divided among the page's news items by their text length and sent for each of them, if the
     * whole time is at least one second. If start is true, the given event is then pushed onto the
     * stack with the current time as its start time.
     */
    public void timedPresentArticleInPdfEvent(TimedLogEvent timedEvent, boolean start) {
        Logger2.d("addTimedPresentArticleInPDF()");
        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }

        if(presentArticleInPdfEvents == null) {
            presentArticleInPdfEvents = new Stack<>();
        }

        if(articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }

        if(articleTtsEvents == null) {
            articleTtsEvents = new Stack<>();
        }

        if(audioPlayerArticleTtsEvents == null) {
            audioPlayerArticleTtsEvents = new Stack<>();
        }

        if(podcastAudioPlayerEvents == null) {
            podcastAudioPlayerEvents = new Stack<>();
        }

        if (!presentArticleInPdfEvents.empty()) {
            // Only a single entry is handled. The start step pushes one at a time, so a larger
            // stack would fall through to the clear below without sending anything.
            if (presentArticleInPdfEvents.size() == 1) {
                long currentTime = System.currentTimeMillis();
                long startTime = presentArticleInPdfEvents.peek().getStartTime();
                double timeElapsedTemp = (currentTime - startTime) / 1000.0; // Keep sub-second float precision for the duration value.
                TimedLogEvent item = presentArticleInPdfEvents.pop();

                // First: Sum up all text length
                Integer totalPageCharacterCount = sumTextChars(item.newsItems);

                // One item without a count cancels the whole page. The popped entry is dropped,
                // and the method returns before the start step, so a timedEvent passed in this
                // call is not pushed.
                if(totalPageCharacterCount == null) {
                    Logger2.d("addTimedPresentArticleInPDF() - there is at least one news item where textChars is not set. Not tracking TimedPresentArticleInPDF");
                    return;
                }
                Logger2.d("addTimedPresentArticleInPDF() - Calculated totalPageCharacterCount = %s", totalPageCharacterCount);
                // Second: iterate over all article and divide the time based on their text length and send statistics for each news item
                for(NewsItem newsItem : item.newsItems) {


                    // Each item's share of the time follows its share of the characters. With 10 s
                    // on a page of 300-char and 700-char items, the factors are 0.3 and 0.7 and
                    // the durations about 3 s and 7 s. An empty item list gives a total of 0 but
                    // skips this loop, so nothing is divided or sent.
                    float articlePositionFactor = (float)newsItem.getTextChars() / totalPageCharacterCount;
                    Logger2.d("addTimedPresentArticleInPDF() - Calculated articleFactor for news item %s (%s chars) is = %s", newsItem.getId(), newsItem.getTextChars(), articlePositionFactor);

                    HashMap<TrackingParameter, String> mapParameters = MapBuilder.mapOf(
                            TrackingParameter.issueId, item.getName(),
                            TrackingParameter.duration, String.valueOf(articlePositionFactor * timeElapsedTemp),
                            TrackingParameter.page, item.getPage(),
                            TrackingParameter.newsItemCharacterCount, String.valueOf(newsItem.getTextChars()),
                            TrackingParameter.newsitem, newsItem.getId()
                    );

                    // The one-second check uses the whole page time, not the item's share, so
                    // either every item is sent or none is. A small item can therefore be sent
                    // with well under a second.
                    if (timeElapsedTemp >= 1.0) {
                        Logger2.d("timedEvent -> send %s: %s with time %s", item.getSource(), item.getPage(), timeElapsedTemp);
                        logEventWithMap(item.getSource(), mapParameters);
                    } else {
                        Logger2.d("timedEvent -> not sending %s: %s because time is %s", item.getSource(), item.getPage(), timeElapsedTemp);
                    }
                }
            }


            if (!presentArticleInPdfEvents.empty()) {
                Logger2.i("timedEvent -> timedPresentArticleInPDF-Stack not empty after sending -> clear!");
                presentArticleInPdfEvents.clear();
            }
        }

        // present article stack is empty and we want to log in it
        if (start) {
            long newStartTime = System.currentTimeMillis();
            // The clock restarts for the new page here, so time spent before this call is never
            // attributed to it.
            timedEvent.setStartTime(newStartTime);
            presentArticleInPdfEvents.push(timedEvent);
            Logger2.d("timedEvent -> added %s: %s", timedEvent.getSource(), timedEvent.getPage());
        }
        Logger2.d("timedEvent -> size of timedPresentArticleInPDF-Stack=%s", presentArticleInPdfEvents.size());
    }

    /**
     * The job tag is derived from the consent name and used as the unique work name. REPLACE
     * replaces any unfinished job of the same name, so only the latest value per name is posted.
     */
    public void enqueueDsgvoPermission(String name, boolean isGranted) {
        // The result is cast because enqueueUniqueWork with a policy takes a OneTimeWorkRequest.
        OneTimeWorkRequest request = (OneTimeWorkRequest) PostDsgvoPermissionWorker.createWorkRequest(name, isGranted);
        String tag = PostDsgvoPermissionWorker.createJobTag(name);
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request);
    }
}
