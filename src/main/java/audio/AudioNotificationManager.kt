/*
 * Builds the media-style now-playing notification for a media session. buildNotification reads the
 * title, subtitle and playing flag from the metadata and playback state. createNotification then
 * makes sure the low-importance channel exists on API 26 and later, picks the compact-view buttons
 * from the two queue flags, and adds up to five actions gated by the state's action bitmask.
 * Buttons, dismissal and the cancel button all send media-button PendingIntents built by
 * MediaButtonReceiver, while a tap on the notification body relaunches SplashActivity as the
 * launcher would.
 */
package audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.session.PlaybackState
import android.os.Build
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver

import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

import logging.Logger2

class AudioNotificationManager(private val context: Context) {

    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Actions are built once per manager. Each wraps a PendingIntent from MediaButtonReceiver that
     * arrives as a media button event for the named PlaybackState action, so this class never
     * handles the tap itself.
     */
    private val playAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_audio_notification_play_circle_filled,
        context.getString(R.string.audio_notification_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_PLAY)
    )

    private val pauseAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_audio_notification_pause_circle_filled,
        context.getString(R.string.audio_notification_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_PAUSE)
    )

    private val nextAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_audio_notification_skip_next,
        context.getString(R.string.audio_notification_next),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_SKIP_TO_NEXT)
    )

    private val previousAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_audio_notification_skip_previous,
        context.getString(R.string.audio_notification_previous),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_SKIP_TO_PREVIOUS)
    )

    private val forwardAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_audio_forward_10,
        context.getString(R.string.audio_notification_forward_ten),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_FAST_FORWARD)
    )

    private val replayAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_audio_replay_10,
        context.getString(R.string.audio_notification_replay_ten),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_REWIND)
    )

    /**
     * Fires the stop media action when the user dismisses the notification.
     */
    private val deleteIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_STOP)

    private fun createContentIntent(): PendingIntent {
        val openUI = Intent(context, SplashActivity::class.java)
        openUI.action = Intent.ACTION_MAIN
        openUI.addCategory(Intent.CATEGORY_LAUNCHER)
        openUI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds instead
        // of adding a new one each time, and FLAG_IMMUTABLE keeps the wrapped intent from being
        // altered by the sender's recipient.
        return PendingIntent.getActivity(context, 0, openUI, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Returns the unbuilt builder, and buildNotification does the final build. emptyQueueBefore
     * and emptyQueueAfter suppress the previous and next buttons.
     */
    private fun createNotification(
        mediaState: PlaybackStateCompat,
        token: MediaSessionCompat.Token,
        isPlaying: Boolean,
        description: MediaDescriptionCompat,
        emptyQueueBefore: Boolean,
        emptyQueueAfter: Boolean
    ): NotificationCompat.Builder {
        // On API 26 and later a notification needs its channel to exist, so the channel is created
        // lazily the first time a notification is built there.
        if (shouldCreateChannel()) {
            createNowPlayingChannel()
        }
        val style = androidx.media.app.NotificationCompat.MediaStyle()
            .setMediaSession(token)
            .setShowCancelButton(true)
            .setCancelButtonIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackState.ACTION_STOP
                )
            )

        // Compact-view indices point into the order of the addAction calls below and assume that
        // rewind and fast-forward are both in the mask. With all five buttons (previous, replay,
        // play/pause, forward, next), 0, 2 and 4 pick previous, play/pause and next. With
        // emptyQueueBefore the list starts at replay, so 1 and 3 pick play/pause and next. With
        // emptyQueueAfter, 0 and 2 pick previous and play/pause. With both set, 1 picks
        // play/pause.
        if (emptyQueueBefore && emptyQueueAfter) {
            style.setShowActionsInCompactView(1)
        } else if (emptyQueueBefore) {
            style.setShowActionsInCompactView(1, 3)
        } else if (emptyQueueAfter) {
            style.setShowActionsInCompactView(0, 2)
        } else {
            style.setShowActionsInCompactView(0, 2, 4)
        }

        return NotificationCompat.Builder(context, NOW_PLAYING_CHANNEL).apply {
            setStyle(style)
            setSmallIcon(R.drawable.icon_notification)
            setContentIntent(createContentIntent())
            setDeleteIntent(deleteIntent)
            setContentTitle(description.title)
            setContentText(description.subtitle)
            setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackState.ACTION_STOP))
            // Public visibility shows the full title and controls on the lock screen.
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            // Each test reads as (actions and flag) != 0L, because the named infix and binds
            // tighter than !=. Previous and next also require a neighbouring queue item.
            if (mediaState.actions and PlaybackState.ACTION_SKIP_TO_PREVIOUS != 0L && !emptyQueueBefore)
                addAction(previousAction)
            if (mediaState.actions and PlaybackState.ACTION_REWIND != 0L)
                addAction(replayAction)
            // Play/pause is added unconditionally, so it is the one button present in every
            // layout.
            addAction(if (isPlaying) pauseAction else playAction)
            if (mediaState.actions and PlaybackState.ACTION_FAST_FORWARD != 0L)
                addAction(forwardAction)
            if (mediaState.actions and PlaybackState.ACTION_SKIP_TO_NEXT != 0L && !emptyQueueAfter)
                addAction(nextAction)
        }
    }

    /**
     * Creates the now-playing notification channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNowPlayingChannel() {
        Logger2.h("Audio -> buildNotification createNowPlayingChannel")
        // Low importance posts this channel's notifications without sound.
        val notificationChannel = NotificationChannel(
            NOW_PLAYING_CHANNEL,
            context.getString(R.string.audio_notification_channel),
            NotificationManager.IMPORTANCE_LOW
        )

        notificationChannel.description = context.getString(R.string.audio_notification_channel_description)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun isChannelCreated(): Boolean {
        return notificationManager.getNotificationChannel(NOW_PLAYING_CHANNEL) != null
    }

    /**
     * The SDK check runs first, so the API-26-only isChannelCreated is never called on older
     * devices.
     */
    private fun shouldCreateChannel(): Boolean =
        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !isChannelCreated()

    /**
     * Builds a notification to be displayed whenever we want for our [MediaSessionCompat].
     */
    fun buildNotification(
        metadata: MediaMetadataCompat,
        mediaState: PlaybackStateCompat,
        token: MediaSessionCompat.Token,
        emptyQueueBefore: Boolean,
        emptyQueueAfter: Boolean
    ): Notification {
        // Only STATE_PLAYING shows the pause button, and buffering, paused or stopped states show
        // play.
        val isPlaying = mediaState.state == PlaybackStateCompat.STATE_PLAYING
        val description = metadata.description

        return createNotification(
            mediaState,
            token,
            isPlaying,
            description,
            emptyQueueBefore,
            emptyQueueAfter
        ).build()
    }

    companion object {
        /**
         * This one id names the channel at creation and at lookup, and it routes every built
         * notification to that channel.
         */
        private const val NOW_PLAYING_CHANNEL: String = "NOW_PLAYING_CHANNEL"
    }
}
