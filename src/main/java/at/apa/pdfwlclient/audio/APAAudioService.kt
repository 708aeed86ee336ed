/*
 * Runs a media browser service that plays either a podcast playlist or text-to-speech narration
 * through one media session, with the mode chosen from the hints of the first client connection
 * that names a type. In podcast mode, onGetRoot stores the playlist object and initService builds
 * an AudioPlayer and a session driven by mediaSessionCallback. onLoadChildren turns the playlist
 * into metadata kept in metadataById, and the callback's queue picks which of those entries the
 * player receives. The player reports state changes back through PlaybackStateHandler, which
 * publishes them and moves the service in and out of the foreground with a notification. In TTS
 * mode there is no player; clients send commands with notification data, and startTtsForeground
 * shows that notification.
 */
package at.apa.pdfwlclient.audio

import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import com.radaee.viewlib.R
import logging.Logger2
import audio.AudioNotificationManager
import audio.AudioPlayer
import app.audio.AudioNotificationBuilder
import java.util.concurrent.TimeUnit

class APAAudioService : MediaBrowserServiceCompat() {

    /**
     * Set from the connection hints in onGetRoot. It decides which branch initService takes and
     * whether onDestroy releases the player, and it stays null if no client supplied a type.
     */
    private var audioType: AudioType? = null

    private var audioPlayerObject: AudioPlayerObject? = null

    /**
     * Created only in the PODCAST branch of initService. In TTS mode it stays null, so every ?.
     * call on it is skipped, and updateState falls back to a paused state at position 0.
     */
    private var audioPlayer: AudioPlayer? = null
    /**
     * Only the manager matching audioType is initialized. Touching the other one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var podcastMediaNotificationManager: AudioNotificationManager
    private lateinit var ttsMediaNotificationManager: AudioNotificationBuilder
    /**
     * Records whether showPlayingNotification has already sent the start intent, so that intent
     * goes out once per foreground period. stopForegroundService resets it.
     */
    private var foregroundStarted = false

    /**
     * Created in initService. onDestroy checks isInitialized because a service that never received
     * a typed connection has no session.
     */
    lateinit var mediaSession: MediaSessionCompat

    /**
     * LinkedHashMap keeps insertion order, so the browse list follows playlist order. Entries are
     * only added or overwritten, never removed. A repeated id replaces the value but keeps the
     * entry's first position.
     */
    private var metadataById = LinkedHashMap<String, MediaMetadataCompat>()
    /**
     * Skips section entries and converts the duration from seconds to milliseconds, so 90 becomes
     * 90000. The first and last non-section items are flagged as the strings "true" or "false",
     * which PlaybackStateHandler turns back into booleans with toBoolean.
     */
    private fun buildMediaItems(list: List<PlaylistItem>): List<MediaItem> {

        val mediaItems = mutableListOf<MediaItem>()
        // When every item is a section, no metadata is built, so these fallback ids are never
        // compared.
        val firstId = list.find { it.isSection.not() }?.id ?: ""
        val lastId = list.findLast { it.isSection.not() }?.id ?: ""
        list.forEach {
            if (!it.isSection) {
                metadataById[it.id] = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.id)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.text)
                    .putLong(
                        MediaMetadataCompat.METADATA_KEY_DURATION,
                        TimeUnit.MILLISECONDS.convert(it.duration.toLong(), TimeUnit.SECONDS)
                    )
                    .putString("NOTIFICATION_IS_FIRST_ITEM", (it.id == firstId).toString())
                    .putString("NOTIFICATION_IS_LAST_ITEM", (it.id == lastId).toString())
                    .build()
            }
        }

        // Walks the whole map, not just this list, so entries stored by earlier calls are returned
        // as well. Every item is marked playable and none is browsable.
        metadataById.forEach { entry ->
            val metadata = entry.value
            mediaItems.add(
                MediaItem(
                    metadata.description,
                    MediaItem.FLAG_PLAYABLE
                )
            )
        }
        return mediaItems
    }

    companion object

    /**
     * Podcast transport callback. It keeps its own queue, fed by onAddQueueItem, plus the current
     * index and metadata. Playback runs onPlay, then onPrepare when no metadata is cached, then
     * getMetadata, then audioPlayer.playFromMedia. Each skip clears the cached metadata so that
     * onPlay reloads it for the new index.
     */
    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        private val queue = mutableListOf<MediaSessionCompat.QueueItem>()
        // -1 means nothing is selected yet; it becomes 0 when the first item is added.
        private var queueIndex: Int = -1
        private var metadata: MediaMetadataCompat? = null

        override fun onAddQueueItem(description: MediaDescriptionCompat?) {
            Logger2.debug(
                "Audio -> APAAudioService -> onAddQueueItem description=$description id=${description?.hashCode()?.toLong() ?: 0}"
            )
            // The queue id is the description's hashCode, and a null description gets id 0.
            queue.add(
                MediaSessionCompat.QueueItem(
                    description,
                    description?.hashCode()?.toLong() ?: 0
                )
            )
            // Once an index is set it is kept, so adding more items never moves the current
            // position.
            queueIndex = if (queueIndex == -1) 0 else queueIndex
            mediaSession.setQueue(queue)
        }

        // Only these two action strings are handled; any other action is logged and ignored.
        override fun onCustomAction(action: String?, extras: Bundle?) {
            Logger2.debug("Audio -> APAAudioService -> onCustomAction: $action")

            when (action) {
                "CUSTOMACTION_REWIND_10_SECONDS" -> {
                    audioPlayer?.rewindTenSeconds()
                }
                "CUSTOMACTION_FORWARD_10_SECONDS" -> {
                    audioPlayer?.forwardTenSeconds()
                }
            }
        }

        // Next, previous, rewind and fast forward publish a state that allows only that one
        // action, while play and pause only log. The base implementation still receives every
        // intent, so its own handling of the key runs after the state update.
        override fun onMediaButtonEvent(intent: Intent?): Boolean {
            Logger2.warn("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent $intent")
            intent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.let { event ->
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PLAY")
                    }
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PAUSE")
                    }
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_NEXT")
                        updateState(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                    }
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PREVIOUS")
                        updateState(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    }
                    KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_FAST_FORWARD")
                        updateState(PlaybackStateCompat.ACTION_REWIND)
                    }
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_REWIND")
                        updateState(PlaybackStateCompat.ACTION_FAST_FORWARD)
                    }
                }
            }
            return super.onMediaButtonEvent(intent)
        }

        override fun onPause() {
            Logger2.debug("Audio -> APAAudioService -> onPause")
            audioPlayer?.pause()
        }

        override fun onPlay() {
            Logger2.debug("Audio -> APAAudioService -> onPlay")
            // With an empty queue there is nothing to look up, so play is ignored.
            if (queue.isEmpty()) {
                return
            }

            if (metadata == null) {
                onPrepare()
            }

            // Metadata can still be null here when the item's media id was never loaded into
            // metadataById.
            audioPlayer?.playFromMedia(metadata)
        }

        override fun onPrepare() {
            Logger2.debug("Audio -> APAAudioService -> onPrepare")
            // The early return needs both a negative index and an empty queue. Since the first
            // onAddQueueItem sets the index to 0, the two conditions occur together.
            if (queueIndex < 0 && queue.isEmpty()) {
                return
            }

            // If the description has no media id, metadata keeps its previous value and nothing
            // new is published.
            queue[queueIndex].description.mediaId?.let { mediaId ->
                metadata = getMetadata(mediaId)
                mediaSession.setMetadata(metadata)
            }

            // The session becomes active only once an item has been prepared; onStop turns it off
            // again.
            if (!mediaSession.isActive) {
                mediaSession.isActive = true
            }
        }

        override fun onSeekTo(pos: Long) {
            Logger2.debug("Audio -> APAAudioService -> onSeekTo $pos")
            audioPlayer?.seekTo(pos)
        }

        override fun onSkipToPrevious() {
            // This guard keeps the index at 0 or above, so skipping back from the first item does
            // nothing.
            if (queueIndex <= 0) {
                Logger2.warn("Audio -> APAAudioService -> onSkipToPrevious - start of list")
                return
            }

            Logger2.debug("Audio -> APAAudioService -> onSkipToPrevious")
            queueIndex--

            metadata = null
            onPlay()
        }

        override fun onSkipToNext() {
            // With three items, index 2 is the last one (2 >= 3 - 1), so skipping does nothing;
            // from index 1 it moves to 2. An empty queue also returns here, because -1 >= -1.
            if (queueIndex >= queue.size - 1) {
                Logger2.warn("Audio -> APAAudioService -> onSkipToNext - end of list")
                return
            }

            Logger2.debug("Audio -> APAAudioService -> onSkipToNext")
            queueIndex++

            metadata = null
            onPlay()
        }

        override fun onSkipToQueueItem(id: Long) {
            Logger2.debug("Audio -> APAAudioService -> onSkipToQueueItem id=$id")

            // The id is a queue item's id or, from the player screen, the queue position.
            queueIndex = queue.indexOfFirst { it.queueId == id }.takeIf { it >= 0 }
                ?: id.toInt().takeIf { it in queue.indices } ?: return

            // A matching queueId wins over a position. For example, in a three-item queue where no
            // queueId equals 1, id 1 selects index 1. An id that matches neither leaves the index
            // unchanged, because of the return above.
            metadata = null
            onPlay()
        }

        override fun onStop() {
            Logger2.debug("Audio -> APAAudioService -> onStop")
            // Only stops the player and deactivates the session. The notification is removed only
            // when the player reports STATE_STOPPED to PlaybackStateHandler.
            audioPlayer?.stop()
            mediaSession.isActive = false
        }
    }

    /**
     * Session callback for TTS mode. Clients drive the notification with
     * COMMAND_UPDATE_NOTIFICATION, and media keys are published as playback states for those
     * clients to act on.
     */
    private val ttsCallback = object : MediaSessionCompat.Callback() {

        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            Logger2.verbose("Audio -> APAAudioService -> onCommand wit command: $command")

            // Other commands, and commands without extras, are ignored. Keys missing from the
            // extras read as false, null or 0 through the Bundle getters.
            if (command == "COMMAND_UPDATE_NOTIFICATION" && extras != null) {
                val isPaused = extras.getBoolean("NOTIFICATION_PAUSE")
                val title = extras.getString("NOTIFICATION_TITLE")
                val lead = extras.getString("NOTIFICATION_LEAD")
                val duration = extras.getLong("NOTIFICATION_DURATION")
                val isFirstItem = extras.getBoolean("NOTIFICATION_IS_FIRST_ITEM")
                val isLastItem = extras.getBoolean("NOTIFICATION_IS_LAST_ITEM")

                // Only the title and lead reach the session; the duration is read but only logged.
                val metadata = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, lead)
                    .build()

                Logger2.debug("Audio -> APAAudioService -> MediaNotification COMMAND_UPDATE_NOTIFICATION isPaused=$isPaused, title=$title, duration=$duration")

                mediaSession.setMetadata(metadata)

                startTtsForeground(isPaused, isFirstItem, isLastItem)
            }
        }

        // Unlike the podcast callback, play and pause publish a state here too. No player exists
        // in this mode, so updateState always reports STATE_PAUSED at position 0 with only the
        // pressed key's action.
        override fun onMediaButtonEvent(intent: Intent?): Boolean {

            intent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.let { event ->

                if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PLAY")
                    updateState(PlaybackStateCompat.ACTION_PLAY)
                }

                if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PAUSE")
                    updateState(PlaybackStateCompat.ACTION_PAUSE)
                }

                if (event.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_NEXT")
                    updateState(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                }

                if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    Logger2.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PREVIOUS")
                    updateState(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                }
            }
            return super.onMediaButtonEvent(intent)
        }
    }

    /**
     * Needs TTS-mode initialization, because ttsMediaNotificationManager is lateinit. Each call
     * posts the notification through startForeground. When paused, stopForeground(false) leaves
     * the foreground at once but keeps the notification visible.
     */
    fun startTtsForeground(isPaused: Boolean, isFirstItem: Boolean, isLastItem: Boolean) {
        val notification = ttsMediaNotificationManager.buildNotification(
            mediaSession.sessionToken,
            isPaused,
            isFirstItem,
            isLastItem
        )
        startForeground(4733, notification)
        if (isPaused) {
            stopForeground(false)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.info("Audio -> APAAudioService onCreate")
    }

    /**
     * Swiping the app's task away stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    override fun onDestroy() {
        Logger2.debug("Audio -> APAAudioService onDestroy")

        // Only podcast mode has a player to stop and release.
        if (audioType == AudioType.PODCAST) {
            audioPlayer?.stop()
            audioPlayer?.getMediaPlayer()?.release()
            audioPlayer = null
        }

        if (::mediaSession.isInitialized) {
            mediaSession.release()
        }

        // true also removes the notification.
        stopForeground(true)
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // The root always uses the app name as its id with no extras, so every client can connect
        // whatever its hints.
        Logger2.info("Audio -> APAAudioService onGetRoot")

        // Without an audio type in the hints, no player or session is created. Only the first call
        // with a type builds the session and sets sessionToken; later calls keep it.
        if (sessionToken == null && rootHints != null && rootHints.getSerializable("BUNDLE_AUDIO_TYPE") != null) {
            // An unexpected value becomes null. initService then does nothing and sessionToken
            // stays null, so a later connection can set the type again.
            audioType = rootHints.getSerializable("BUNDLE_AUDIO_TYPE") as? AudioType
            Logger2.info("Audio -> APAAudioService audioType=$audioType")

            if (audioType == AudioType.PODCAST) {
                // A value of the wrong type becomes null, and onLoadChildren then returns an empty
                // list.
                audioPlayerObject = rootHints.getSerializable("audioPlayerObject") as? AudioPlayerObject
                Logger2.info("Audio -> APAAudioService audioPlayerObject=$audioPlayerObject")
            }

            initService()
        }
        return BrowserRoot(getString(R.string.app_name), null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaItem>>
    ) {
        // parentId is only logged; every parent gets the same list.
        Logger2.info("Audio -> APAAudioService onLoadChildren parentId=%s", parentId)
        audioPlayerObject?.playListItems?.let {
            result.sendResult(buildMediaItems(it))
        } ?: run {
            result.sendResult(ArrayList())
        }
    }

    /**
     * Returns null for any id not yet loaded through onLoadChildren.
     */
    fun getMetadata(mediaId: String): MediaMetadataCompat? {
        return metadataById[mediaId]
    }

    /**
     * MediaBrowserServiceCompat accepts the session token only once. The sessionToken check in
     * onGetRoot keeps this from running twice with a type.
     */
    private fun initService() {
        Logger2.info("Audio -> APAAudioService initService")

        when (audioType) {
            AudioType.PODCAST -> {
                // The player callbacks use mediaSession, which is created just below, before any
                // playback can be requested through it.
                audioPlayer = AudioPlayer().apply {
                    setCallback(object : AudioPlayer.PlayerCallback {
                        private val playbackStateHandler = PlaybackStateHandler()

                        override fun onCompletion() {
                            Logger2.debug("Audio -> APAAudioService -> onPlaybackCompleted")
                            // combined PlaybackStateCompat action flags
                            updateState(84323L)
                        }

                        // Every state is published to the session, but only playing, paused and
                        // stopped change the notification.
                        override fun onStateChanged(state: PlaybackStateCompat) {
                            Logger2.debug("Audio -> APAAudioService -> onPlaybackStateChange=$state")
                            mediaSession.setPlaybackState(state)

                            when (state.state) {
                                PlaybackStateCompat.STATE_PLAYING ->
                                    playbackStateHandler.showPlayingNotification(state)
                                PlaybackStateCompat.STATE_PAUSED ->
                                    playbackStateHandler.showPausedNotification(state)
                                PlaybackStateCompat.STATE_STOPPED ->
                                    playbackStateHandler.stopForegroundService()
                            }
                        }
                    })
                }

                mediaSession = MediaSessionCompat(this@APAAudioService, "APAPodcastService")
                    .apply {
                        setCallback(mediaSessionCallback)
                        setFlags(
                            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or
                                MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
                        )
                    }
                sessionToken = mediaSession.sessionToken

                podcastMediaNotificationManager = AudioNotificationManager(this@APAAudioService)
            }

            AudioType.TTS -> {
                mediaSession = MediaSessionCompat(this@APAAudioService, "APATTSService")
                // The TTS session is active at once, while the podcast session waits for
                // onPrepare.
                mediaSession.isActive = true
                mediaSession.setCallback(ttsCallback)
                sessionToken = mediaSession.sessionToken

                ttsMediaNotificationManager = AudioNotificationBuilder(this@APAAudioService)
            }
            null -> {}
        }
    }

    /**
     * Inner class so its methods can reach the service's player, session, notification manager and
     * foregroundStarted.
     */
    inner class PlaybackStateHandler {

        /**
         * Without player metadata, nothing is shown. The first time, the service sends a start
         * intent to itself, so it keeps running as a started service after clients unbind. Later
         * playing states only refresh the foreground notification.
         */
        fun showPlayingNotification(state: PlaybackStateCompat) {
            audioPlayer?.getMetadata()?.let { metadata ->

                val notification = podcastMediaNotificationManager.buildNotification(
                    metadata,
                    state,
                    mediaSession.sessionToken,
                    metadata.bundle.getString("NOTIFICATION_IS_FIRST_ITEM").toBoolean(),
                    metadata.bundle.getString("NOTIFICATION_IS_LAST_ITEM").toBoolean()
                )
                if (!foregroundStarted) {
                    ContextCompat.startForegroundService(
                        this@APAAudioService,
                        Intent(this@APAAudioService, APAAudioService::class.java)
                    )
                    foregroundStarted = true
                }

                startForeground(515, notification)
            }
        }

        fun showPausedNotification(state: PlaybackStateCompat) {
            audioPlayer?.getMetadata()?.let { metadata ->

                stopForeground(false)

                val notification = podcastMediaNotificationManager.buildNotification(
                    metadata,
                    state,
                    mediaSession.sessionToken,
                    metadata.bundle.getString("NOTIFICATION_IS_FIRST_ITEM").toBoolean(),
                    metadata.bundle.getString("NOTIFICATION_IS_LAST_ITEM").toBoolean()
                )

                podcastMediaNotificationManager.notificationManager
                    .notify(515, notification)
            }
        }

        /**
         * stopSelf ends the started state from showPlayingNotification. The reset flag makes the
         * next playing state send the start intent again.
         */
        fun stopForegroundService() {
            stopForeground(true)
            stopSelf()
            foregroundStarted = false
        }
    }

    /**
     * Reads the playing flag and position from the media player and publishes them at speed 1 with
     * the current elapsed realtime, which lets controllers extrapolate the position. For example,
     * a player playing at 12000 ms gives STATE_PLAYING at 12000 with only the given action
     * allowed.
     */
    private fun updateState(action: Long) {
        Logger2.debug("Audio -> APAAudioService -> updateState action=$action")

        val state =
            if (audioPlayer?.getMediaPlayer()?.isPlaying == true) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        val position = audioPlayer?.getMediaPlayer()?.currentPosition?.toLong() ?: 0L

        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(action)
            .setState(state, position, 1F, SystemClock.elapsedRealtime())

        mediaSession.setPlaybackState(stateBuilder.build())
    }

    enum class AudioType {
        PODCAST,
        TTS
    }
}
