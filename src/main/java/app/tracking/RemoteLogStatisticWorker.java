/*
 * Sends statistic events as RemoteLogObject records to a backend through
 * DataManager.sendRemoteLog. Device and app fields are captured once in the constructor. Each
 * handler calls sendInfoEvent or sendDebugEvent, which take the message from the inherited
 * describe method and an issue id, and pass them to sendLog. sendLog checks
 * preferences.isDeviceLogActivated, timestamps the record and subscribes on the IO scheduler, with
 * results observed on the main thread. When a DeactivateRemoteLogging action finishes, whether it
 * succeeded or failed, the activation flag is cleared, so that event is still delivered before
 * logging stops. MappStatisticWorker also sends its debug lines here through sendMappDebug.
 */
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

public class RemoteLogStatisticWorker extends BaseActionHandler {

    /**
     * The enum constant's name(), for example "INFO", is the level string put into each record.
     */
    enum LogLevel {
        DEBUG,
        INFO,
        WARNING
    }

    /**
     * Set to "prod" in the constructor and sent unchanged in every record.
     */
    String environment;

    DataManager apiClient;
    String appId;
    String deviceId;
    String osVersion;
    String appVersion;

    /**
     * The pattern yields local time with milliseconds and a zone offset without a colon, for
     * example an ending of ".125+0100".
     */
    DateFormat timestampFormat;

    AppPreferences preferences;

    public RemoteLogStatisticWorker(
        Context context, String trackingId, DataManager apiClient, AppConfig appConfig, DeviceHelper dhelper, AppPreferences session) {

        super(trackingId);

        Logger2.log("RemoteLog: init");

        config = AnalyticsProvider.REMOTE_LOG;

        this.apiClient = apiClient;
        this.preferences = session;
        this.environment = "prod";

        this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        // These four values are read once, so later changes in the config or device helper do not
        // reach records already being built.
        this.appId = appConfig.getAppId();
        this.deviceId = dhelper.getDeviceId();
        this.osVersion = dhelper.getDeviceType();
        this.appVersion = appConfig.getUserAgent();
    }

    /**
     * Compares the action with TrackingEvent.DeactivateRemoteLogging's string form and clears the
     * stored activation flag on a match. Every other action leaves the flag alone.
     */
    private void handleDeactivation(final String action) {
        if (action.equals(TrackingEvent.DeactivateRemoteLogging.toString())) {
            Logger2.log("Deactivate RemoteLog!");
            preferences.setDeviceLogActivated(false);
        }
    }

    /**
     * Declared to throw Exception so it fits the RxJava completion callback used in sendLog. It
     * runs on the main thread.
     */
    private void onLogSuccess(final String action) throws Exception {
        handleDeactivation(action);

        Logger2.log("RemoteLog onSuccess()");
    }

    /**
     * A failed send is only logged as a warning and is not retried. Deactivation still applies on
     * failure.
     */
    private void onLogError(final String action, Throwable throwable) throws Exception {
        handleDeactivation(action);

        Logger2.warn("RemoteLog logevent error: %s", throwable.getMessage());
    }

    private void sendDebugEvent(StatisticLogEvent evt) {
        // A null or empty issue id is normalized to "", so records never carry null there.
        final String issueId = !TextUtils.isEmpty(evt.getIssueId()) ? evt.getIssueId() : "";
        final String message = describe(evt);

        sendLog(evt.getEventType().toString(), LogLevel.DEBUG, message, issueId);
    }

    private void sendInfoEvent(StatisticLogEvent evt) {
        final String issueId = !TextUtils.isEmpty(evt.getIssueId()) ? evt.getIssueId() : "";
        final String message = describe(evt);

        sendLog(evt.getEventType().toString(), LogLevel.INFO, message, issueId);
    }

    @SuppressLint("CheckResult")
    private void sendLog(
        final String action,
        final LogLevel lvl,
        final String message,
        final String issueId) {

        // The flag is checked at send time, so once it is false every event is dropped, including
        // an ActivateRemoteLogging event.
        if (!preferences.isDeviceLogActivated()) {
            Logger2.warn("Trying to send remotelog but if is already deactivated...");
            return;
        }

        // The timestamp is taken when sendLog runs, not when the event happened.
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

        // The returned Disposable is not kept, which is why CheckResult is suppressed. The request
        // therefore runs to completion and is never cancelled from here.
        apiClient.sendRemoteLog(logObj)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> onLogSuccess(action), throwable -> onLogError(action, throwable));
    }

    /**
     * This handler and most of those below send the event at INFO level with the described event
     * as message. They differ only in which callback the event arrives through.
     */
    @Override
    public void onOpenStartScreen(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenSubissue(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenGridshelf(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onGridShelfOpenDatePicker(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onGridShelfChooseDate(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenNewsTicker(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenSearch(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchOpenDatePicker(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchChooseDateRange(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchPerformSearchIssue(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchChooseEntireArchive(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onSearchPerformSearchArchive(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenMyIssues(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenMultishelf(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueOpen(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueDownloadBegins(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueDownloadEnds(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onUserLogin(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onUserLogout(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueNotAuthorized(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onEPaperViewerOpenPageNavigation(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleViewerOpenTableOfContents(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleAddBookmark(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleDeleteBookmark(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenLinkInternal(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenLinkExternal(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareMail(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareFB(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareTwitter(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleShareOther(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleStartTTS(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenAddonWeblink(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenAddonVideo(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticleOpenAddonSlideshow(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onArticlePrint(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAdPopover(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAddonWeblink(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAddonVideo(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPageOpenAddonSlideshow(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingPrivacyScreen(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingLoginScreen(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    public void onOpenCustomWebView(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenAuthenticationView(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onAuthentificationViewPerformURLAction(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenBookmarks(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenLiveContent(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onRegionChange(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenWebsite(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    public void onOpenAbostore(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    public void onOpenLocationBasedService(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenPreferences(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPreferencesSendFeedback(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenRegionSelect(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onIssueSelectedByUser(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    public void onApplicationsDidBecomeActive(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    public void onApplicationsDidEnterBackground(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDeactivateRemoteLogging(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onActivateRemoteLogging(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onAboCodeRedeem(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenAboCodeScreen(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingWelcome(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingAboCodeScreen(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingRegionSelect(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenOnboardingVersionInfo(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDeeplinkUserClickedOnIssueDeeplink(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDeeplinkUserClickedOnVoucherDeeplink(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushReceivedBGDownload(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedFGDownload(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedOnLivecontentNotification(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedOnMessageNotification(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPushUserClickedOnWebLinkNotification(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onChangeNetworkStatus(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onOpenDashBoard(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardWidgetOpenPodcast(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardIssueWidgetShowAll(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardRSSWidgetOpenItem(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardWebWidgetPerformURLAction(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onDashboardActionWidgetPerformURLAction(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    public void onAudioPlayerFunctionTapped(StatisticLogEvent evt) {
        sendInfoEvent(evt);

    }

    /**
     * The issue id is always "" here, whatever the event carries.
     */
    @Override
    public void onCustomEventFromWebView(StatisticLogEvent evt) {
        // the event's own message is sent instead of the generic description
        sendLog(evt.getEventType().toString(), LogLevel.INFO, evt.getCustomPayload(), "");
    }

    @Override
    public void onPresentArticle(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    @Override
    public void onPresentPDFPage(StatisticLogEvent evt) {
        sendInfoEvent(evt);
    }

    /**
     * The only event handler here that sends at DEBUG instead of INFO.
     */
    @Override
    public void onDebugLog(StatisticLogEvent evt) {
        sendDebugEvent(evt);
    }

    /**
     * Always uses the fixed action "Mapp Debug", DEBUG level and an empty issue id, and is dropped
     * like any other record while device logging is deactivated.
     */
    public void sendMappDebug(String message) {
        sendLog("Mapp Debug", LogLevel.DEBUG, message, "");
    }
}
