/*
 * Builds the media-style notification for audio playback. Each buildNotification call first
 * creates the "NOW_PLAYING_CHANNEL" channel on API 26+ if it is missing. It then reads the title
 * and subtitle from the session's current metadata and adds transport buttons that depend on the
 * track's position and on whether playback is paused. The button and dismiss intents are
 * media-button PendingIntents built once per instance, so taps reach the media session as PLAY,
 * PAUSE, SKIP or STOP commands. Tapping the notification body opens SplashActivity.
 */
package app.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import logging.Logger2

class AudioNotificationBuilder(private val context: Context) {

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The actions are created once, when the class is constructed, and every notification this
     * instance builds reuses them.
     */
    private val previousAction =
        NotificationCompat.Action(
            R.drawable.ic_audio_notification_skip_previous,
            context.getString(R.string.audio_notification_previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        )

    private val playAction =
        NotificationCompat.Action(
            R.drawable.ic_audio_notification_play_circle_filled,
            context.getString(R.string.audio_notification_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_PLAY
            )
        )

    private val pauseAction =
        NotificationCompat.Action(
            R.drawable.ic_audio_notification_pause_circle_filled,
            context.getString(R.string.audio_notification_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_PAUSE
            )
        )

    private val nextAction =
        NotificationCompat.Action(
            R.drawable.ic_audio_notification_skip_next,
            context.getString(R.string.audio_notification_next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            )
        )

    /**
     * Dismissing the notification sends ACTION_STOP to the media session.
     */
    private val deleteIntent =
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            context,
            PlaybackStateCompat.ACTION_STOP
        )

    @RequiresApi(26)
    private fun createNowPlayingChannel() {
        Logger2.info("Audio -> buildNotification createNowPlayingChannel")
        // IMPORTANCE_LOW shows the notification without sound, which suits a notification that is
        // reposted on every playback change.
        val notificationChannel =
            NotificationChannel(
                "NOW_PLAYING_CHANNEL",
                context.getString(R.string.audio_notification_channel),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = context.getString(R.string.audio_notification_channel_description)
            }
        notificationManager.createNotificationChannel(notificationChannel)
    }

    @RequiresApi(26)
    private fun hasNowPlayingChannel(): Boolean {
        // getNotificationChannel returns null until the channel has been created, so the check
        // fails only on the first build.
        return notificationManager.getNotificationChannel("NOW_PLAYING_CHANNEL") != null
    }

    /**
     * The && short-circuits, so hasNowPlayingChannel, which needs API 26, runs only when SDK_INT
     * is at least O.
     */
    private fun shouldCreateChannel(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasNowPlayingChannel()

    @Suppress("MemberVisibilityCanBePrivate")
    fun createContentIntent(): PendingIntent {
        val openAppIntent = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every call returns the same PendingIntent,
        // updated in place; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        return PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE.or(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    fun buildNotification(
        sessionToken: MediaSessionCompat.Token,
        isPaused: Boolean,
        isFirstTrack: Boolean,
        isLastTrack: Boolean,
    ): Notification {

        Logger2.info("Audio -> buildNotification sessionToken=$sessionToken")
        // On API 26+ the channel must exist before the notification is posted, because the builder
        // below refers to it by id.
        if (shouldCreateChannel()) {
            createNowPlayingChannel()
        }

        val controller = MediaControllerCompat(context, sessionToken)
        // Title and subtitle come from whatever metadata the session holds right now, so that
        // metadata should be set before this method is called.
        val description = controller.metadata.description

        val builder = NotificationCompat.Builder(context, "NOW_PLAYING_CHANNEL")

        // The compact-view indices point into the actions added below, in order: previous (when
        // present), play/pause, next (when present). For example, a first track that is not the
        // last has play/pause at 0 and next at 1, so it gets (0, 1). If the action list changes,
        // these indices must change with it.
        val mediaStyle = when {
            /** Always show play/pause button when playing a single (first and last track) audio object */
            isFirstTrack && isLastTrack -> androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0)
            /** Hide previous or next button when playing the first or last track of an album (playlist) */
            isFirstTrack || isLastTrack -> androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1)
            else -> androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2)
        }

        builder.apply {
            setContentIntent(createContentIntent())
            if (!isFirstTrack) {
                addAction(previousAction)
            }
            // A paused player shows the play button, and a playing one shows the pause button.
            addAction(if (isPaused) playAction else pauseAction)
            if (!isLastTrack) {
                addAction(nextAction)
            }
            setContentTitle(description.title)
            setContentText(description.subtitle)
            setSubText(context.getString(R.string.audio_notification_subtitle))
            setDeleteIntent(deleteIntent)
            // The notification is rebuilt on every state change; this flag stops each repost from
            // alerting again.
            setOnlyAlertOnce(true)

            setSmallIcon(R.drawable.icon_notification)

            // Linking the session token lets the system show media controls bound to this session.
            setStyle(mediaStyle.setMediaSession(sessionToken))
            setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            // VISIBILITY_PUBLIC shows the full title and controls on the lock screen.
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        return builder.build()
    }
}
