/*
 * Provides a development screen whose buttons fire sample notifications through the app's push
 * pipeline. Each sample builds a Push with a message, an image URL or an empty string, a random
 * notification-manager id and a type string. Alert, live-content and issue types go straight to
 * PushNotificationHelper.showPush. The background type is instead enqueued on WorkManager through
 * BackgroundPushWorker. One more button connects a MediaBrowserCompat to APAAudioService and sends
 * it a custom command once connected. The browser is disconnected in onDestroy.
 */
package at.apa.pdfwlclient.util.dev;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.Button;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.gcm.PushNotificationHelper;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.ui.AppUtils;

import butterknife.BindView;

import javax.inject.Inject;

public class NotificationTestActivity extends BaseActivity {

    /**
     * Injected in onCreate and used only by sendBackgroundPush.
     */
    @Inject
    WorkManager workManager;

    @BindView(R.id.btn_medianotification)
    Button btnMedianotification;
    @BindView(R.id.btn_textnotification)
    Button btnTextNotification;
    @BindView(R.id.btn_textnotification2)
    Button btnTextNotification2;
    @BindView(R.id.btn_livecontentnotification)
    Button btnTextNotification3;
    @BindView(R.id.btn_issuenotification)
    Button btnIssueNotification;
    @BindView(R.id.btn_issuenotification2)
    Button btnIssueNotification2;
    @BindView(R.id.btn_issuebgnotification)
    Button btnIssueBgNotification;
    @BindView(R.id.btn_issuebgnotification2)
    Button btnIssueBgNotification2;
    @BindView(R.id.btn_issuebgnotification3)
    Button btnIssueBgNotification3;

    @Inject
    PushNotificationHelper pushSender;

    /**
     * Holds at most one browser at a time. It is replaced on each media button tap and released in
     * onDestroy.
     */
    MediaBrowserCompat mediaBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before any listener is set, so workManager and pushSender are filled in
        // before a click can use them.
        getActivityComponent().injectNotificationTestActivity(this);
        setContentView(R.layout.activity_dev_notification);

        // media notification
        btnMedianotification.setOnClickListener((view) -> connectMediaBrowser(view));

        // text notification
        btnTextNotification.setOnClickListener((view) ->
                sendAlertWithImage("https://images.unsplash.com/photo-1494200483035-db7bc6aa5739?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=1650&q=80", view)
        );
        btnTextNotification2.setOnClickListener((view) -> sendAlertWithoutImage(view));
        btnTextNotification3.setOnClickListener((view) -> sendLiveContentTest(view));

        // issue notifications
        btnIssueNotification.setOnClickListener((view) ->
                sendIssueForegroundWithImage("https://images.unsplash.com/photo-1591425646297-641d020bbf2d?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=580&q=80", view));
        btnIssueNotification2.setOnClickListener((view) -> sendIssueForegroundWithoutImage(view));

        // This button and the next send the same image URL but use different issue ids, set in the
        // two sendIssueBackgroundWithImage methods.
        btnIssueBgNotification.setOnClickListener((view) ->
                sendIssueBackgroundWithImage1("https://photos.example/2010/08/1101100816_400.jpeg", view));
        btnIssueBgNotification2.setOnClickListener((view) ->
                sendIssueBackgroundWithImage2("https://photos.example/2010/08/1101100816_400.jpeg", view));
        btnIssueBgNotification3.setOnClickListener((view) -> sendIssueBackgroundWithoutImage(view));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PUSH HELPERS

    private void sendBackgroundPush(String issueId, String message, String imageurl) {
        // This Push is not shown here but handed to WorkManager, so any notification comes from
        // BackgroundPushWorker. Each call draws a fresh id from AppUtils.generateRandomNumber.
        Push push = new Push();
        push.setMessage(message);
        push.setIssueId(issueId);
        push.setImage(imageurl);
        push.setNotificationManagerId(AppUtils.generateRandomNumber());
        push.setPushType("PUSHTYPE_BACKGROUNDPUSH");
        BackgroundPushWorker.Companion.enqueueWork(workManager, push);
    }

    /**
     * Shown at once through pushSender, with this activity as the context.
     */
    private void sendIssuePush(String issueId, String message, String imageurl) {
        Push push = new Push();
        push.setMessage(message);
        push.setIssueId(issueId);
        push.setImage(imageurl);
        push.setNotificationManagerId(AppUtils.generateRandomNumber());
        push.setPushType("PUSHTYPE_ISSUEPUSH");
        pushSender.showPush(this, push);
    }

    /**
     * No issue id is set, so the Push keeps whatever default it has.
     */
    private void sendLiveContentPush(String message, String imageurl) {
        Push push = new Push();
        push.setMessage(message);
        push.setImage(imageurl);
        push.setNotificationManagerId(AppUtils.generateRandomNumber());
        push.setPushType("PUSHTYPE_LIVECONTENT");
        pushSender.showPush(this, push);
    }

    private void sendAlertPush(String message, String imageurl) {
        Push push = new Push();
        push.setMessage(message);
        push.setImage(imageurl);
        push.setNotificationManagerId(AppUtils.generateRandomNumber());
        push.setPushType("PUSHTYPE_ALERT");
        pushSender.showPush(this, push);
    }

    /**
     * Disconnecting any earlier browser first means repeated taps leave a single connection. The
     * session token exists only after connecting, so the controller is created inside onConnected,
     * which reads the mediaBrowser field and therefore uses the browser created here.
     */
    private void connectMediaBrowser(View view) {

        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, APAAudioService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        super.onConnected();
                        // connect the MediaController
                        MediaControllerCompat mediaController = new MediaControllerCompat(
                                NotificationTestActivity.this,
                                mediaBrowser.getSessionToken());
                        mediaController.sendCommand("domagic", null, null);
                    }
                },
                null);
        // Connecting is asynchronous, and the command is sent later from onConnected.
        mediaBrowser.connect();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting and clearing the field releases the service connection with the activity.
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ALERT / LIVECONTENT

    private void sendAlertWithImage(String imageurl, View view) {
        sendAlertPush("Test 1 (image)... " + getString(R.string.testtext_long), imageurl);
    }

    private void sendAlertWithoutImage(View view) {
        // Passes an empty image URL rather than null for the no-image case.
        sendAlertPush("Test 2 (no image)... " + getString(R.string.testtext_long), "");
    }

    private void sendLiveContentTest(View view) {
        sendLiveContentPush("Open LiveContent" + getString(R.string.testtext_long), "");
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ISSUE / FOREGROUNDPUSH

    private void sendIssueForegroundWithImage(String imageUrl, View view) {
        sendIssuePush("1425842", "Issue Foreground 1 (img)" + getString(R.string.testtext_long), imageUrl);
    }

    private void sendIssueForegroundWithoutImage(View view) {
        sendIssuePush("1425456", "Issue Foreground 2 (no img)" + getString(R.string.testtext_long), "");
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ISSUE / BACKGROUNDPUSH

    private void sendIssueBackgroundWithImage1(String imageUrl, View view) {
        sendBackgroundPush("1426810", "Issue Background 1 (img)" + getString(R.string.testtext_long), imageUrl);
    }

    private void sendIssueBackgroundWithImage2(String imageUrl, View view) {
        sendBackgroundPush("1426313", "Issue Background 2 (img)" + getString(R.string.testtext_long), imageUrl);
    }

    private void sendIssueBackgroundWithoutImage(View view) {
        // Reuses the issue id of the foreground-with-image test, so both samples name the same
        // issue.
        sendBackgroundPush("1425842", "Issue Background 3 (no img)" + getString(R.string.testtext_long), "");
    }
}
