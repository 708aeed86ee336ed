/*
 * Wraps a single MediaPlayer and reports its changes to a PlayerCallback as PlaybackStateCompat
 * objects. playFromMedia compares the media URI and the wasReset flag to decide between resuming
 * the current player and releasing it to prepare a new one asynchronously. A newly prepared player
 * starts by itself unless stop() ran in the meantime. play, pause, stop and seeks all go through
 * updateState, which records playerState, picks the position to report and attaches the action
 * mask plus an optional custom action that signals statistic events or a first start.
 */
package audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.CustomAction

import at.apa.pdfwlclient.vrm_darmstaedterecho.R

import logging.Logger2

class AudioPlayer {
    private var callback: PlayerCallback? = null
    private var mediaPlayer: MediaPlayer? = null
    private var metadata: MediaMetadataCompat? = null
    private var mediaUri: String? =
        null     // for checking if current playback is a different one than last
    /**
     * Holds the last state passed to updateState while a player existed. It selects the action
     * mask, and seekTo sends it again unchanged.
     */
    private var playerState: Int = PlaybackState.STATE_NONE
    /**
     * Set when STOPPED is reported and consumed by the next playFromMedia. This forces a fresh
     * prepare even for the same URI, since a stopped MediaPlayer must be prepared again before it
     * can start.
     */
    private var wasReset: Boolean = false
    /**
     * True from stop() until the next play() or playFromMedia. While set, it blocks completion
     * handling and the autostart in the prepared listener.
     */
    private var stopped: Boolean = false
    /**
     * Holds the millisecond target of a seek made while not playing, or -1 for none. updateState
     * reports it in place of the player's position until a PLAYING update clears it.
     */
    private var pendingSeek: Int = -1

    //TODO: solve action labels in a better way...
    private fun getSupportedActions(): Long {
        // Stopped omits stop and seek, and playing omits play and is the only state that allows
        // seek. Paused omits pause, and any other state adds play/pause. Every branch keeps
        // fast-forward, rewind and both skips.
        return when (playerState) {
            PlaybackState.STATE_STOPPED -> {
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackState.ACTION_PLAY_FROM_SEARCH or
                        PlaybackState.ACTION_PLAY or
                        PlaybackState.ACTION_PAUSE or
                        PlaybackState.ACTION_FAST_FORWARD or
                        PlaybackState.ACTION_REWIND or
                        PlaybackState.ACTION_SKIP_TO_NEXT or
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS
            }
            PlaybackState.STATE_PLAYING -> {
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackState.ACTION_PLAY_FROM_SEARCH or
                        PlaybackState.ACTION_PAUSE or
                        PlaybackState.ACTION_STOP or
                        PlaybackState.ACTION_FAST_FORWARD or
                        PlaybackState.ACTION_REWIND or
                        PlaybackState.ACTION_SKIP_TO_NEXT or
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackState.ACTION_SEEK_TO
            }
            PlaybackState.STATE_PAUSED -> {
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackState.ACTION_PLAY_FROM_SEARCH or
                        PlaybackState.ACTION_PLAY or
                        PlaybackState.ACTION_STOP or
                        PlaybackState.ACTION_FAST_FORWARD or
                        PlaybackState.ACTION_REWIND or
                        PlaybackState.ACTION_SKIP_TO_NEXT or
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS
            }
            else -> {
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackState.ACTION_PLAY_FROM_SEARCH or
                        PlaybackState.ACTION_PLAY or
                        PlaybackState.ACTION_PAUSE or
                        PlaybackState.ACTION_STOP or
                        PlaybackState.ACTION_FAST_FORWARD or
                        PlaybackState.ACTION_REWIND or
                        PlaybackState.ACTION_SKIP_TO_NEXT or
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackState.ACTION_PLAY_PAUSE
            }
        }
    }

    private fun onMediaCompletion(mp: MediaPlayer) {
        if (!stopped) {
            // The state drops to paused before the end check, which compares whole seconds. For
            // example, a duration of 125400 ms with a position of 125000 ms gives 125 >= 125 and
            // fires onCompletion, while a position of 124900 ms gives 124 and does not.
            updateState(PlaybackState.STATE_PAUSED, null)

            // only report completion once the position has reached the duration
            if (mp.getCurrentPosition() > 0 && mp.getCurrentPosition() / 1000 >= mp.getDuration() / 1000) {
                Logger2.h("Audio -> Player -> onComplete duration(${mp.getDuration()})=position(${mp.getCurrentPosition()})")
                callback?.onCompletion()
            }
        }
    }

    /**
     * The custom action's extras carry TIMED_STATISTIC_ACTION as true when playback starts or
     * resumes and as false on pause or stop.
     */
    private fun buildStatisticAction(newSessionOrResume: Boolean): CustomAction {
        val customBundle = Bundle()
        customBundle.putBoolean(
            TIMED_STATISTIC_ACTION,
            newSessionOrResume
        )
        return TIMED_STATISTIC_ACTION_BUILDER.setExtras(customBundle)
            .build()
    }

    fun pause() {
        val mediaPlayer = mediaPlayer ?: return

        Logger2.h("Audio -> Player pause")
        mediaPlayer.pause()
        updateState(PlaybackStateCompat.STATE_PAUSED, buildStatisticAction(false))
    }

    /**
     * firstPlay is true only from the prepared listener, which adds a second PLAYING update
     * carrying FIRST_START_ACTION after the statistic update.
     */
    fun play(firstPlay: Boolean) {
        val mediaPlayer = mediaPlayer ?: return
        Logger2.h("Audio -> Player play")
        stopped = false

        mediaPlayer.start()
        updateState(PlaybackState.STATE_PLAYING, buildStatisticAction(true))
        if (firstPlay) {
            updateState(PlaybackState.STATE_PLAYING, FIRST_START_ACTION)
        }
    }

    fun stop() {
        val mediaPlayer = mediaPlayer ?: return
        // Setting stopped here keeps a prepare that is still running from starting playback. The
        // STOPPED update below also sets wasReset.
        stopped = true
        mediaPlayer.stop()
        Logger2.h("Audio -> Player stop")
        updateState(PlaybackState.STATE_STOPPED, buildStatisticAction(false))
    }

    private fun initializeMediaPlayer() {
        // A player is created only when none exists, so release() must clear the field first for a
        // new source to get a fresh instance.
        if (mediaPlayer == null) {
            Logger2.h("Audio -> Player -> initializeMediaPlayer")
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                setOnCompletionListener {
                    this@AudioPlayer.onMediaCompletion(this)
                }
            }
        }
    }

    private fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    private fun release() {
        Logger2.h("Audio -> Player -> release")
        mediaPlayer?.let {
            it.release()
            setMediaPlayer(null)
        }
    }

    /**
     * Without a player, playerState keeps its old value and position 0 is reported, but the
     * callback still receives a state.
     */
    private fun updateState(newPlayerState: Int, customAction: CustomAction?) {
        val mediaPlayer = mediaPlayer
        var currentPosition: Long = 0

        if (mediaPlayer != null) {
            Logger2.h("Audio -> Player -> updateState newPlayerState=$newPlayerState")
            playerState = newPlayerState

            if (newPlayerState == PlaybackState.STATE_STOPPED) {
                wasReset = true  // for checking if current playback is a different one than last
            }

            // MediaPlayer seeks asynchronously, so the target of a seek made while paused is
            // reported here instead of currentPosition. For example, a paused seekTo(45000) stores
            // 45000, and updates report 45000 until play() sends PLAYING, which reports it once
            // and resets the field to -1.
            if (pendingSeek >= 0) {
                // report the pending seek position until playback starts
                currentPosition = pendingSeek.toLong()
                if (newPlayerState == PlaybackState.STATE_PLAYING) {
                    pendingSeek = -1
                }
            } else {
                currentPosition = mediaPlayer.currentPosition.toLong()
            }
        }

        // A speed of 1f with the elapsedRealtime timestamp lets receivers extrapolate the position
        // while playing.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(getSupportedActions())
            .setState(playerState, currentPosition, 1f, SystemClock.elapsedRealtime())

        if (customAction != null) {
            stateBuilder.addCustomAction(customAction)
        }

        callback?.onStateChanged(stateBuilder.build())
    }

    fun rewindTenSeconds() {
        Logger2.h("Audio -> Player -> rewindTenSeconds")
        mediaPlayer?.let {
            // Near the start the target goes negative: at 4000 ms it becomes -6000. A negative
            // pendingSeek counts as none, so updateState then reports the player's own position.
            seekTo((it.currentPosition - 10000).toLong())
        }
    }

    fun forwardTenSeconds() {
        Logger2.h("Audio -> Player -> forwardTenSeconds")
        mediaPlayer?.let {
            seekTo((it.currentPosition + 10000).toLong())
        }
    }

    fun seekTo(position: Long) {
        val mediaPlayer = mediaPlayer ?: return
        Logger2.h("Audio -> Player seekTo $position")
        // Only a seek made while not playing is remembered, because a playing player reports its
        // own position.
        if (!mediaPlayer.isPlaying) {
            pendingSeek = position.toInt()
        }

        mediaPlayer.seekTo(position.toInt())
        updateState(playerState, null)
    }

    fun getMetadata(): MediaMetadataCompat? {
        return metadata
    }

    fun getMediaPlayer(): MediaPlayer? {
        return mediaPlayer
    }

    fun setMediaPlayer(mediaPlayer: MediaPlayer?) {
        this.mediaPlayer = mediaPlayer
    }

    fun playFromMedia(localMetadata: MediaMetadataCompat?) {
        Logger2.h("Audio -> Player -> playFromMedia $localMetadata")
        // Metadata is replaced even when it is null or has no media URI, and in those cases
        // nothing else happens.
        metadata = localMetadata
        if (localMetadata == null) return

        // Media counts as changed when no URI was loaded yet or the URI differs. wasReset
        // overrides this to true once, so replaying the same URI after stop() loads it again.
        localMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.let { uri ->
            val mediaChanged = mediaUri.let {
                (it == null || uri != it).let { changed ->
                    when {
                        wasReset -> {
                            wasReset = false
                            true
                        }
                        else -> changed
                    }
                }
            }

            Logger2.h("Audio -> Player -> mediaChanged $mediaChanged")
            // For the same media, playback resumes without re-preparing and without the
            // first-start action.
            if (!mediaChanged) {
                if (!isPlaying()) {
                    play(false)
                }
                return
            }

            // The old player is released before the URI is recorded and a new player is created.
            // stopped is cleared so that the prepared listener will start playback.
            release()
            mediaUri = uri
            stopped = false
            initializeMediaPlayer()

            getMediaPlayer()?.run {
                setDataSource(uri)
                // prepareAsync returns at once, and playback starts here with firstPlay true
                // unless stop() ran during preparation.
                setOnPreparedListener {
                    if (!stopped) {
                        this@AudioPlayer.play(true)
                    }
                }
                prepareAsync()
            }
        }
    }

    /**
     * The owner implements this to receive each state built by updateState and each end-of-media
     * event.
     */
    interface PlayerCallback {
        fun onCompletion()
        fun onStateChanged(state: PlaybackStateCompat)
    }

    fun setCallback(callback: PlayerCallback) {
        this.callback = callback
    }

    companion object {

        /**
         * Serves both as the custom action id and as the boolean key in its extras.
         */
        private const val TIMED_STATISTIC_ACTION: String = "CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT"

        /**
         * Attached only to the PLAYING update that follows a fresh prepare.
         */
        private val FIRST_START_ACTION: CustomAction =
            CustomAction.Builder(
                "CUSTOMACTION_FIRST_START_OF_ITEM",
                "firstStartOfItem",
                R.drawable.play_icon
            ).build()

        val FORWARD_10_ACTION: CustomAction =
            CustomAction.Builder(
                "CUSTOMACTION_FORWARD_10_SECONDS",
                "forward10seconds",
                R.drawable.play_icon
            ).build()


        val REWIND_10_ACTION: CustomAction =
            CustomAction.Builder(
                "CUSTOMACTION_REWIND_10_SECONDS",
                "rewind10seconds",
                R.drawable.play_icon
            ).build()

        //special action at no routine action to trigger the timed statistic
        private val TIMED_STATISTIC_ACTION_BUILDER: CustomAction.Builder =
            CustomAction.Builder(
                TIMED_STATISTIC_ACTION,
                TIMED_STATISTIC_ACTION,
                R.drawable.play_icon
            )
    }
}
