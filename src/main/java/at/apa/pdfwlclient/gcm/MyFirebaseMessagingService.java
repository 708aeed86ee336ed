/*
 * Receives Firebase push messages and new push tokens. Each incoming message is logged and sent to
 * statistics; when push is available in the app config, its data map is sorted into a background,
 * issue, live-content, weblink or alert push, or a fallback built from the notification payload.
 * The result is a Push object that either goes to BackgroundPushWorker through WorkManager or is
 * shown by PushNotificationHelper. A new token is always saved to preferences and is patched to
 * the server through DataManager only once the initial app start is completed. All collaborators
 * are plain fields filled during onCreate, so they are null until injection has run.
 */
package at.apa.pdfwlclient.gcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.MapBuilder;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import java.util.Map;

/**
 * Class which handles all the callbacks for Firebase
 * <p>
 * Builds its own notifications for received push messages.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Package-private so MyFirebaseMessagingServiceInjector, in the same package, can assign these
     * fields; none of them is set until onCreate injects them.
     */
    AppConfig settings;
    PushNotificationHelper notificationHelper;
    AppPreferences preferences;
    DataManager api;
    StatisticsManager tracker;
    WorkManager workManager;
    /**
     * Holds the running token upload so that a later token can dispose it before starting its own
     * request.
     */
    private io.reactivex.disposables.Disposable tokenDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate and before any callback, which is required because
        // onMessageReceived and onNewToken read the injected fields without null checks.
        APAWlApp.getApp(this).getAppComponent().injectMyFirebaseMessagingService(this);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String messageSender = remoteMessage.getFrom();  // sender id
        Map<String, String> data = remoteMessage.getData();
        timber.log.Timber.d("push -> RemoteMessage: %s", describeMessage(messageSender, remoteMessage.getData()));

        // Analytics/Statistics
        tracker.logEventWithMap(TrackingEvent.ReceivedPushNotification,
                MapBuilder.mapOf(
                        TrackingParameter.pushPayload, describeMessage(messageSender, data),
                        TrackingParameter.pushMessage, data.get("message") == null ? "" : data.get("message"),
                        TrackingParameter.pushIsImagePush, StringUtils.isNullOrEmpty(data.get("imageUrl")) ? "false" : "true",
                        TrackingParameter.website, data.get("weblinkUrl") != null ? data.get("weblinkUrl") : ""
                )
        );

        // The tracking event above is logged before this check, so pushes suppressed by the config
        // are still counted.
        if (settings.isPushAvailable()) {
            generateNotification(this, data, remoteMessage);
        } else {
            timber.log.Timber.d("push -> Push inactive or deactivated by user");
        }
    }

    /**
     * The branches are tried in a fixed order and the first match wins. Weblink must be tested
     * before alert because both accept notifType "messageType"; swapping them would turn every
     * weblink push into a plain alert. Each predicate also requires its channel to be enabled, so
     * a push whose channel is off falls through to later branches, ending in the
     * notification-payload fallback or the warning.
     */
    private void generateNotification(Context context, Map<String, String> data, RemoteMessage remoteMessage) {
        if (data != null) {
            Push push = new Push();
            push.setMessage(data.get("message"));
            push.setImage(data.get("imageUrl"));
            // The same id is later used as the notification id and as the PendingIntent request
            // code in PushNotificationHelper.
            push.setNotificationManagerId(AppUtils.generateRandomNumber());

            timber.log.Timber.d("push -> Generate Notification from Map: %s", data);

            if (isBackgroundPush(data)) {
                timber.log.Timber.d("push -> Received background push");
                String iid = data.get("iId");
                push.setPushType("PUSHTYPE_BACKGROUNDPUSH");
                push.setIssueId(iid);
                // A background push is not shown here; the worker receives the Push with its issue
                // id and handles it from there.
                BackgroundPushWorker.Companion.enqueueWork(workManager, push);
            } else if (isIssuePush(data)) {
                timber.log.Timber.d("push -> Received issue push");
                push.setPushType("PUSHTYPE_ISSUEPUSH");
                push.setIssueId(data.get("iId"));
                if (data.containsKey("pagePosition")) {
                    // A non-numeric pagePosition makes parseInt throw NumberFormatException, which
                    // escapes onMessageReceived.
                    push.setPagePosition(Integer.parseInt(data.get("pagePosition")));
                }
                notificationHelper.showPush(context, push);
            } else if (isLiveContentPush(data)) {
                timber.log.Timber.d("push -> Received live content push");
                push.setPushType("PUSHTYPE_LIVECONTENT");
                notificationHelper.showPush(context, push);
            } else if (isWeblinkPush(data)) {
                timber.log.Timber.d("push -> Received push with weblinkUrl");
                String url = data.get("weblinkUrl");
                // isWeblinkPush only checks that the key exists, so the value can still be null;
                // in that case the URL stays unset.
                if (url != null) {
                    push.setWeblinkUrl(url);
                }
                push.setPushType("PUSHTYPE_WEBLINK");
                notificationHelper.showPush(context, push);
            } else if (isAlertPush(data)) {
                timber.log.Timber.d("push -> Received push with text dialog");
                push.setPushType("PUSHTYPE_ALERT");
                notificationHelper.showPush(context, push);
            } else if (remoteMessage.getNotification() != null) {
                if (remoteMessage.getNotification().getBody() != null) {
                    // The notification body replaces any message taken from the data map.
                    push.setMessage(remoteMessage.getNotification().getBody());
                    push.setPushType("PUSHTYPE_ALERT");

                    if (remoteMessage.getNotification().getImageUrl() != null) {
                        push.setImage(remoteMessage.getNotification().getImageUrl().toString());
                    }

                    // A weblinkUrl in the data upgrades the alert to a weblink push.
                    String weblinkUrl = data.get("weblinkUrl");
                    if (weblinkUrl != null) {
                        push.setWeblinkUrl(weblinkUrl);
                        push.setPushType("PUSHTYPE_WEBLINK");
                    }

                    // This check runs last, so a mutationShortcut turns the push into an issue
                    // push even when a weblinkUrl was also set; the URL is kept on the Push
                    // regardless.
                    String mutationShortcut = data.get("mutationShortcut");
                    if (mutationShortcut != null) {
                        push.setMutationShortCut(mutationShortcut);

                        if (data.containsKey("date")) {
                            push.setIssueDate(data.get("date"));
                        }
                        if (data.containsKey("pagePosition")) {
                            push.setPagePosition(Integer.parseInt(data.get("pagePosition")));
                        }
                        push.setPushType("PUSHTYPE_ISSUEPUSH");
                    }
                    notificationHelper.showPush(context, push);
                }
            } else {
                // Reached when no data rule matched and there is no notification payload.
                timber.log.Timber.w("push -> Push deactivated by user or channel deactivated!");
            }
        }
    }

    /**
     * Accepts either spelling of the content-available key, but the value must be exactly "1".
     * Example: {"content-available":"1","iId":"42"} with the background-download channel enabled
     * gives true; "0" or a missing iId gives false.
     */
    private boolean isBackgroundPush(Map<String, String> data) {
        return (data.containsKey("content-Available") || data.containsKey("content-available"))
                && ("1".equals(data.get("content-Available")) || "1".equals(data.get("content-available")))
                && data.containsKey("iId") && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_backgrounddownload));
    }

    /**
     * Needs notifType "issueType", an issue id and an enabled issue-download channel.
     */
    private boolean isIssuePush(Map<String, String> data) {
        return data.containsKey("notifType") && data.get("notifType").equals("issueType") && data.containsKey("iId")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_issuedownload));
    }

    private boolean isLiveContentPush(Map<String, String> data) {
        // Live-content pushes are also rejected when the app config has no main-nav live content
        // URL.
        return data.containsKey("notifType") && data.get("notifType").equals("liveContentType") && !TextUtils.isEmpty(settings.getMainNavLiveContentUrl())
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_livecontent));
    }

    private boolean isAlertPush(Map<String, String> data) {
        // Plain alerts and weblink pushes are both checked against the alert channel.
        return data.containsKey("notifType") && data.get("notifType").equals("messageType")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_alert));
    }

    private boolean isWeblinkPush(Map<String, String> data) {
        return data.containsKey("notifType") && data.get("notifType").equals("messageType") && data.containsKey("weblinkUrl")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_alert));
    }

    /**
     * called when a new push token was send to the server successfully
     *
     */
    private static void onUpdatePushDataSuccess() throws Exception {
        timber.log.Timber.d("# updatePushData onSuccess");
    }

    /**
     * called when a push token could not be send to the server
     *
     */
    private static void onUpdatePushDataError(Throwable error) throws Exception {
        timber.log.Timber.e(error, "# updatePushData onError: %s", error.getMessage());
    }

    /**
     * Converts a received push message from firebase into a string representation.
     *
     * @param from     The information from where the push came
     * @param bundle   The map object send by firebase
     */
    private String describeMessage(String from, Map<String, String> bundle) {
        // Example: from "123" with {message: "Hi"} gives "from : 123; Bundle{ message : Hi; }".
        StringBuilder builder = new StringBuilder("from : " + from + "; " + "Bundle{");
        for (Map.Entry<String, String> item : bundle.entrySet()) {
            builder.append(" ").append(item.getKey()).append(" : ").append(item.getValue()).append(";");
        }
        builder.append(" }");
        return builder.toString();
    }

    /**
     * Sends the push token to the server.
     *
     * @param pushToken The new token.
     */
    private void sendPushTokenToServer(String pushToken) {
        // Cancels any earlier upload so that only the request for the newest token stays alive.
        DisposeUtils.dispose(tokenDisposable);

        // Save Token
        Device device = new Device("");
        // The patched Device carries only the push token set here.
        device.setPushToken(pushToken);

        // Subscription, delivery and disposal all run on the io scheduler. The outcome is only
        // logged by the two static callbacks; there is no retry.
        this.tokenDisposable = api.patchDevice(device)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        () -> onUpdatePushDataSuccess(),
                        MyFirebaseMessagingService::onUpdatePushDataError);
    }

    @Override
    public void onNewToken(String s) {
        // This callback fires when a new token is generated.
        timber.log.Timber.i("push -> New registration token: %s", s);
        // The token is stored even when it is not sent, so preferences always hold the latest
        // token.
        this.preferences.setPushToken(s);
        if (this.preferences.isInitialAppStartCompleted()) {
            timber.log.Timber.d("push -> send new push token to server");
            sendPushTokenToServer(s);
        } else {
            timber.log.Timber.d("push -> new push token will now not be sent to server because initial app start is not completed yet");
        }
    }

}
