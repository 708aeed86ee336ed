/*
 * Turns a Push into a posted Android notification. showPush is the entry point: with no image URL
 * it builds the notification at once; otherwise it downloads the bitmap on the io scheduler and
 * builds on the main thread, falling back to no image when the download fails. showNotification
 * creates the channel on Android O and later, wraps the Push in an intent to SplashActivity, fills
 * custom collapsed and expanded layouts, adds a download control for background pushes, and posts
 * the notification plus a group summary. getChannelName and getChannelId map a push type to its
 * channel, and isChannelEnabled is consulted by the messaging service before it picks a push type.
 */
package at.apa.pdfwlclient.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.ui.AppUtils;

import io.reactivex.Single;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushNotificationHelper {

    /**
     * Package-private, so outside this package instances come through
     * PushNotificationHelperFactory.
     */
    PushNotificationHelper() {
    }

    private void showNotification(Context context, Push push, Bitmap largeImage) {
        timber.log.Timber.i("push -> bundledNotificationWithImage: push=%s", push);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String groupKey = "group_" + context.getPackageName();
        final int notifyId = push.getNotificationManagerId();
        // A null or empty message is shown as an empty string.
        final String message = !TextUtils.isEmpty(push.getMessage()) ? push.getMessage() : "";
        final String title = AppUtils.getAppName(context);
        // The channel follows the push type through getChannelName; types it does not list use the
        // app name.
        final String channelId = getChannelId(context, push);

        // API 26 (Oreo)
        // for API 26 and higher you need to create a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getChannelName(context, push);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists keeps the importance the user set, so
            // repeating this for every notification keeps user choices.
            notificationManager.createNotificationChannel(channel);
        }

        // create a Intent with the Push Object
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notificationIntent.setAction("PUSH_ACTION");
        Bundle b = new Bundle();
        // The whole Push travels in the intent extras under "PUSHOBJECT", which requires Push to
        // be Serializable.
        b.putSerializable("PUSHOBJECT", push);
        notificationIntent.putExtras(b);

        // Pending intents that differ only in extras count as equal, so the per-push request code
        // keeps FLAG_UPDATE_CURRENT from overwriting the Push of another visible notification.
        // FLAG_IMMUTABLE is required on newer Android releases.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // create the main notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setGroup(groupKey)
                .setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setChannelId(channelId);
        }

        // inflate custom notification views
        // you have to differentiate the version > 24 (N) because of expanded / collapsed layouts
        RemoteViews viewRemoteExpanded;
        RemoteViews viewRemoteCollapsed;

        // Android N and later get the v24 layouts; only the older layouts have their title set
        // explicitly below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewRemoteExpanded = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded_v24);
            viewRemoteCollapsed = new RemoteViews(context.getPackageName(), R.layout.custom_notification_collapsed_v24);
        } else {
            viewRemoteExpanded = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded);
            viewRemoteCollapsed = new RemoteViews(context.getPackageName(), R.layout.custom_notification_collapsed);
            // set the title only if you need to
            viewRemoteExpanded.setTextViewText(R.id.content_title, title);
            viewRemoteCollapsed.setTextViewText(R.id.content_title, title);
        }

        // set custom notification views
        viewRemoteExpanded.setTextViewText(R.id.content_text, message);
        viewRemoteCollapsed.setTextViewText(R.id.content_text, message);

        // With an image, the expanded layout becomes the big view; without one, only the collapsed
        // view is set.
        if (largeImage != null) {
            // set image for collapsed and expanded notifications
            viewRemoteCollapsed.setImageViewBitmap(R.id.image_small, largeImage);
            viewRemoteExpanded.setImageViewBitmap(R.id.notification_img, largeImage);
            // use the expanded layout as big layout
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeImage))
                    .setCustomBigContentView(viewRemoteExpanded)
                    .setCustomContentView(viewRemoteCollapsed)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        } else {
            // without image only the collapsed layout is used
            builder.setCustomContentView(viewRemoteCollapsed)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        // A null push type would throw here; every caller path in the messaging service sets a
        // type before calling showPush.
        if (!push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            // hide button
            viewRemoteExpanded.setViewVisibility(R.id.right_button, View.GONE);
        } else { // PUSHTYPE_BACKGROUNDPUSH

            // For background pushes, the expanded layout's right_button opens the same content
            // intent when there is an image; without an image, a standard action button does this
            // instead.
            if (largeImage != null) {
                // show Button to start the download
                viewRemoteExpanded.setViewVisibility(R.id.right_button, View.VISIBLE);
                viewRemoteExpanded.setOnClickPendingIntent(R.id.right_button, contentIntent);
            } else {
                // there is no large image show a Action button to start the download
                NotificationCompat.Action action =
                        new NotificationCompat.Action.Builder(R.drawable.ic_open_in_new_black_24dp,
                                context.getString(R.string.push_notification_button_open), contentIntent)
                                .build();
                builder.addAction(action);

                // hide right_button from expanded layout
                viewRemoteExpanded.setViewVisibility(R.id.right_button, View.GONE);
            }
        }

        // Reusing the same notifyId replaces the earlier notification instead of adding a second
        // one.
        notificationManager.notify(notifyId, builder.build());

        // create group summary notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The summary always uses id 1000, so each call updates a single summary. It takes the
            // channel of the push currently being shown.
            final int idSummary = 1000;
            Notification notificationGroupSummary = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                    .setGroupSummary(true)
                    .setAutoCancel(false)
                    .setChannelId(channelId)
                    .setGroup(groupKey)
                    .build();
            notificationManager.notify(idSummary, notificationGroupSummary);
        }
    }

    /**
     * Blocking network call, so it must run off the main thread. If the data cannot be decoded,
     * decodeStream returns null; RxJava's map rejects null with a NullPointerException, which
     * sends the push down the error path without an image.
     */
    private static Bitmap downloadBitmap(String url) throws Exception {
        URL myFileUrl = new URL(url);
        HttpURLConnection conn;
        conn = (HttpURLConnection) myFileUrl.openConnection();
        try {
            conn.setDoInput(true);
            conn.connect();
            try (InputStream input = conn.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } finally {
            // Disconnects in finally, so the connection is released even when reading or decoding
            // throws.
            conn.disconnect();
        }
    }

    private void onImageDownloaded(Push push, Context context, Bitmap largeImage) throws Exception {
        timber.log.Timber.d("push -> download image onComplete: %s", push.getImage());
        showNotification(context, push, largeImage);
    }

    private void onImageDownloadError(Context context, Push push, Throwable t) throws Exception {
        timber.log.Timber.e(t, "push -> download image - Error: %s", t.getMessage());
        // on Error create a notification with no image
        showNotification(context, push, null);
    }

    @SuppressLint("CheckResult")
    public void showPush(final Context context, Push push) {
        // With no image the notification is built right away, on the caller's thread.
        if (TextUtils.isEmpty(push.getImage())) {
            // Notification w/o image
            showNotification(context, push, null);
        } else {
            // Notification with image, download Image before displaying notification
            Single.just(push.getImage())
                    .map(PushNotificationHelper::downloadBitmap)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            (image) -> onImageDownloaded(push, context, image),
                            (t) -> onImageDownloadError(context, push, t)
                    );
        }
    }


    public String getChannelId(Context context, Push push) {
        // Example: an alert push gives "channel_" plus the alert channel string; a weblink push is
        // not listed in getChannelName, so it gives "channel_" plus the app name.
        return "channel_" + getChannelName(context, push);
    }

    public String getChannelName(Context context, Push push) {
        // default channel name
        String channelName = AppUtils.getAppName(context);

        if (push.getPushType().equals("PUSHTYPE_ALERT")) {
            channelName = context.getString(R.string.push_channel_alert);
        } else if (push.getPushType().equals("PUSHTYPE_LIVECONTENT")) {
            channelName = context.getString(R.string.push_channel_livecontent);
        } else if (push.getPushType().equals("PUSHTYPE_ISSUEPUSH")) {
            channelName = context.getString(R.string.push_channel_issuedownload);
        } else if (push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            channelName = context.getString(R.string.push_channel_backgrounddownload);
        }
        return channelName;
    }

    /**
     * Checks run in order: notifications globally off gives false; below Android O gives true; an
     * empty id gives false; a channel that does not exist yet gives true; importance NONE gives
     * false; anything else gives true. Example: the first issue push, before "channel_" plus the
     * issue name exists, passes, so showNotification can create the channel.
     */
    public boolean isChannelEnabled(Context context, @Nullable String channelId) {
        boolean isChannelEnabled = true;
        boolean notificationsAreEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        timber.log.Timber.d("push -> areNotificationsEnabled: %s", notificationsAreEnabled);
        if (!notificationsAreEnabled) {
            return false;
        }

        // for versions older than (API 26 / Oreo) notificationChannels are not supported, therefore we just return true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        if (TextUtils.isEmpty(channelId)) {
            // no channel given -> treated as disabled
            isChannelEnabled = false;
        } else {
            // a channel blocked in the system settings of the app is disabled
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);

            if (channel == null) {
                // a channel that does not exist yet is treated as enabled
                timber.log.Timber.d("push -> isNotificationChannelEnabled (%s): channel not found! -> enable channel", channelId);
                isChannelEnabled = true;
            } else if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                isChannelEnabled = false;
            }
        }

        return isChannelEnabled;
    }
}
