package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import app.ui.DeviceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import logging.Logger2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sends app events to the backend remote log through DataManager, nearly all at INFO level. While
 * the device-log preference is off, nothing is sent.
 */
public class RemoteLogStatisticWorker extends BaseActionHandler {

    enum LogLevel {
        DEBUG,
        INFO,
        WARNING
    }

    String environment;

    DataManager apiClient;
    String appId;
    String deviceId;
    String osVersion;
    String appVersion;

    DateFormat timestampFormat;

    AppPreferences preferences;

    public RemoteLogStatisticWorker(
        Context context, String trackingId, DataManager apiClient, AppConfig appConfig, DeviceHelper dhelper, AppPreferences session) {

        super(trackingId);

        Logger2.log("RemoteLog: init");

        config = AnalyticsProvider.REMOTE_LOG;

        this.apiClient = apiClient;
        this.preferences = session;
        // Fixed value; every log object reports this environment.
        this.environment = "prod";

        // Z gives a numeric offset without a colon, such as +0100.
        this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        this.appId = appConfig.getAppId();
        this.deviceId = dhelper.getDeviceId();
        // osVersion holds the device type and appVersion the user agent, as the helpers supply
        // them.
        this.osVersion = dhelper.getDeviceType();
        this.appVersion = appConfig.getUserAgent();
    }

    /**
     * Turns remote logging off once a DeactivateRemoteLogging event has been sent. It runs from
     * both the success and the error callback, so a failed send still deactivates.
     */
    private void handleDeactivation(final String action) {
        if (action.equals(StatsEventType.DeactivateRemoteLogging.toString())) {
            Logger2.log("Deactivate RemoteLog!");
            preferences.setDeviceLogActivated(false);
        }
    }

    private void onLogSuccess(final String action) throws Exception {
        handleDeactivation(action);

        Logger2.log("RemoteLog onSuccess()");
    }

    /**
     * Only the throwable's message is logged, not its stack trace.
     */
    private void onLogError(final String action, Throwable throwable) throws Exception {
        handleDeactivation(action);

        Logger2.warn("RemoteLog logevent error: %s", throwable.getMessage());
    }

    /**
     * Identical to sendInfoEvent except for the DEBUG level. A null or empty issue id is sent as
     * "".
     */
    private void sendDebugEvent(StatsEvent evt) {
        final String issueId = !TextUtils.isEmpty(evt.getIssueId()) ? evt.getIssueId() : "";
        final String message = describe(evt);

        sendLog(evt.getEventType().toString(), LogLevel.DEBUG, message, issueId);
    }

    private void sendInfoEvent(StatsEvent evt) {
        final String issueId = !TextUtils.isEmpty(evt.getIssueId()) ? evt.getIssueId() : "";
        final String message = describe(evt);

        sendLog(evt.getEventType().toString(), LogLevel.INFO, message, issueId);
    }

    /**
     * Builds one log object from the fixed device and app fields plus the given values and sends
     * it asynchronously. It returns at once and does not report the outcome to the caller.
     */
    @SuppressLint("CheckResult")
    private void sendLog(
        final String action,
        final LogLevel lvl,
        final String message,
        final String issueId) {

        // The flag is checked before sending and cleared only in the callbacks, so the
        // deactivation event itself still goes out. An activation event is dropped unless the flag
        // is already on when it arrives.
        if (!preferences.isDeviceLogActivated()) {
            Logger2.warn("Trying to send remotelog but if is already deactivated...");
            return;
        }

        // Taken when the object is built, before the asynchronous send starts.
        final String timestamp = timestampFormat.format(new Date());

        RemoteLogObject logObj = new RemoteLogObject(
            appId,
            environment,
            timestamp,
            deviceId,
            osVersion,
            appVersion,
            action,
            lvl.name(),
            message,
            issueId
        );

        Logger2.log("STATISTIC -> RemoteLog: logEvent %s", logObj);

        // The request runs on the io scheduler. The result callbacks, and with them the preference
        // change, run on the main thread. The returned Disposable is discarded, so a send cannot
        // be cancelled from here.
        apiClient.sendRemoteLog(logObj)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> onLogSuccess(action), throwable -> onLogError(action, throwable));
    }

    @Override
    public void onOpenStartScreen(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenSubissue(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenGridshelf(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onGridShelfOpenDatePicker(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onGridShelfChooseDate(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenNewsTicker(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenSearch(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchOpenDatePicker(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchChooseDateRange(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchPerformSearchIssue(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchChooseEntireArchive(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchPerformSearchArchive(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenMyIssues(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenMultishelf(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueOpen(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueDownloadBegins(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueDownloadEnds(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onUserLogin(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onUserLogout(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueNotAuthorized(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onEPaperViewerOpenPageNavigation(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleViewerOpenTableOfContents(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleAddBookmark(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleDeleteBookmark(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenLinkInternal(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenLinkExternal(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareMail(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareFB(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareTwitter(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareOther(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleStartTTS(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenAddonWeblink(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenAddonVideo(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenAddonSlideshow(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticlePrint(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAdPopover(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAddonWeblink(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAddonVideo(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAddonSlideshow(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingPrivacyScreen(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingLoginScreen(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenCustomWebView(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenAuthenticationView(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onAuthentificationViewPerformURLAction(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenBookmarks(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenLiveContent(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onRegionChange(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenWebsite(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenAbostore(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenLocationBasedService(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenPreferences(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPreferencesSendFeedback(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenRegionSelect(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueSelectedByUser(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onApplicationsDidBecomeActive(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onApplicationsDidEnterBackground(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDeactivateRemoteLogging(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onActivateRemoteLogging(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onAboCodeRedeem(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenAboCodeScreen(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingWelcome(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingAboCodeScreen(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingRegionSelect(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingVersionInfo(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDeeplinkUserClickedOnIssueDeeplink(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDeeplinkUserClickedOnVoucherDeeplink(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushReceivedBGDownload(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedFGDownload(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedOnLivecontentNotification(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedOnMessageNotification(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedOnWebLinkNotification(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onChangeNetworkStatus(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenDashBoard(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardWidgetOpenPodcast(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardIssueWidgetShowAll(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardRSSWidgetOpenItem(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardWebWidgetPerformURLAction(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardActionWidgetPerformURLAction(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onAudioPlayerFunctionTapped(StatsEvent evt) {
        sendInfoEvent(evt);

    }

    @Override
    public void onCustomEventFromWebView(StatsEvent evt) {
        // the event's own message is sent instead of the generic description
        sendLog(evt.getEventType().toString(), LogLevel.INFO, evt.getMessage(), "");
    }

    @Override
    public void onPresentArticle(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPresentPDFPage(StatsEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDebugLog(StatsEvent evt) {
        sendDebugEvent(evt);
    }

    /**
     * Mirrors Mapp tracker calls at DEBUG level with an empty issue id. It obeys the same
     * activation flag and can never trigger deactivation, because its action is always "Mapp
     * Debug".
     */
    public void sendMappDebug(String message) {
        sendLog("Mapp Debug", LogLevel.DEBUG, message, "");
    }
}
