/*
 * Shows a podcast player screen whose playback runs in APAAudioService and is reached through a
 * MediaBrowserCompat connection. The AudioPlayerObject comes over AudioPlayerObjectBus. Each
 * delivery builds the playlist adapter and button listeners, then connects the browser. Once
 * connected, a MediaControllerCompat is created and the browser root's children are queued and
 * played. Controller callbacks keep the play button, title and playlist selection in step with the
 * service, and the first-start custom action seeks to the saved position and reveals the layout
 * once. The selected item's progress is written to bookmark storage before item switches, pauses
 * and teardown.
 */
package at.apa.pdfwlclient.ui.audiopodcast

import io.reactivex.disposables.Disposable as c_2
import app.tracking.StatisticsManager
import app.tracking.TimedLogEvent
import app.tracking.TrackingEvent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.audio.APAAudioService
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.whitelabel.R
import audio.AudioPlayer
import app.config.AppPreferences
import app.audio.bus.AudioPlayerObjectBus
import app.data.DataManager
import timber.log.Timber
import app.audio2.AudioListAdapter
import app.ui.DisposeUtils
import app.ui.ViewHelper as ViewUtil
import javax.inject.Inject

class AudioPodcastActivity : BaseActivity() {

    companion object {

        private val TAG: String = AudioPodcastActivity::class.java.simpleName

        /**
         * The object is sent on the bus before the activity is started, and onCreate subscribes to
         * that same bus to get it, so nothing is put into the Intent extras.
         */
        fun start(context: Context, audioPlayerObject: AudioPlayerObject, rxAudioPlayerObjectBus: AudioPlayerObjectBus) {
            rxAudioPlayerObjectBus.send(audioPlayerObject)
            context.startActivity(Intent(context, AudioPodcastActivity::class.java))
        }
    }

    @Inject
    lateinit var mViewUtil: ViewUtil

    @Inject
    lateinit var mDateUtil: DateHelper

    @Inject
    lateinit var playerHelper: AppPreferences

    @Inject
    lateinit var mStatisticManager: StatisticsManager

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    /**
     * Replaced by a new instance on every setupPlaylist call; all playlist and progress logic
     * reads the selected item from here.
     */
    private var playlistAdapter: AudioListAdapter? = null
    private var audioPlayerObject: AudioPlayerObject? = null
    /**
     * Set only in onPlaybackStateChanged, true just for STATE_PLAYING; the play button listener
     * and item clicks decide between play and pause from it.
     */
    private var playing: Boolean = false
    /**
     * Starts false and is never reset, so the pause-and-reveal step on the first start of an item
     * runs only once per activity instance.
     */
    private var layoutShown: Boolean = false

    /**
     * Assigned only in connectMediaBrowser, which runs when a bus value arrives; onDestroy checks
     * isInitialized because nothing may have arrived.
     */
    private lateinit var mediaBrowser: MediaBrowserCompat
    private var mediaController: MediaControllerCompat? = null

    private var subscription: c_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAudioPodcastActivity(this)
        setContentView(R.layout.activity_audiopodcastplayer)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        // The spinner stays and the content stays invisible until the first
        // CUSTOMACTION_FIRST_START_OF_ITEM state reaches the controller callback.
        showProgress()
        findViewById<LinearLayout>(R.id.audio_root).visibility = View.INVISIBLE

        if (resources.getBoolean(R.bool.isTablet)) {
            // The array holds left, top and right in that order; the toolbar height is added to
            // the top so the card sits below the toolbar.
            val padding = calculateContentPadding()
            val layoutParams = findViewById<LinearLayout>(R.id.audio_root).layoutParams
            (layoutParams as FrameLayout.LayoutParams).setMargins(padding[0], padding[1] + mViewUtil.toolbarHeight, padding[2], 0)
            findViewById<LinearLayout>(R.id.audio_root).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            findViewById<LinearLayout>(R.id.audio_root).elevation = mViewUtil.dpToPx(2f).toFloat()
        }

        mStatisticManager.logEventWithActivity(TrackingEvent.OpenAudioPlayerPodcast, this)

        // Any earlier subscription is disposed first so a second subscribe cannot double-handle
        // bus values.
        DisposeUtils.dispose(subscription)
        subscription = rxAudioPlayerObjectBus.observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // Every emission replaces the current object, rebuilds the playlist and opens
                    // a new browser connection; setupPlaylist must run first so the adapter exists
                    // before controller callbacks use it.
                    audioPlayerObject = it
                    Timber.d("Audio -> audioPlayerObject=$audioPlayerObject")
                    setupPlaylist()
                    connectMediaBrowser()
                }
        subscription?.let { disposables.add(it) }
    }

    /**
     * Returns left, top and right padding that centre a fixed-width content column on tablets, or
     * three zeros otherwise.
     */
    private fun calculateContentPadding(): IntArray {
        val screenWidth = mViewUtil.getScreenSize(this)[0]
        val tabletContentWidth = resources.getDimension(R.dimen.audioplayer_tablet_content_width).toInt()
        var mLeftPadding: Int
        var mRightPadding: Int
        var mTopPadding: Int
        if (resources.getBoolean(R.bool.isTablet)) {
            // Integer division centres the column, e.g. screen 1201 and content 800 give (1201 -
            // 800) / 2 = 200 on each side.
            mLeftPadding = (screenWidth - tabletContentWidth) / 2
            mTopPadding = mViewUtil.dpToPx(32f)
            mRightPadding = mLeftPadding
        } else {
            mLeftPadding = 0
            mRightPadding = 0
            mTopPadding = 0
        }

        Timber.d("calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mTopPadding=%s, mRightPadding=%s", screenWidth, tabletContentWidth, mLeftPadding, mTopPadding, mRightPadding)
        return intArrayOf(mLeftPadding, mTopPadding, mRightPadding)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The seek bar is detached from the controller and its UI callback is cleared so it does
        // not keep updating views of a destroyed activity.
        findViewById<MediaSeekBar>(R.id.audio_seekbar).disconnect()
        findViewById<MediaSeekBar>(R.id.audio_seekbar).setProgressUICallback(null)
        val mediaController = mediaController
        mediaController?.let {
            // Progress is read from the seek bar and saved before stop is sent, while the bar
            // still shows the last position.
            saveProgressOfItem()
            it.transportControls.stop()
            it.unregisterCallback(controllerCallback)
            this.mediaController = null
        }
        if (::mediaBrowser.isInitialized) {
            mediaBrowser.disconnect()
        }
        // Passes false so the statistics manager knows the event did not come from the play
        // button.
        logTimedStatistic(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun connectMediaBrowser() {
        val extras = Bundle()
        // These extras go to the service with the connection request and tell it the audio type
        // and which podcast object to serve.
        extras.putSerializable("BUNDLE_AUDIO_TYPE", APAAudioService.AudioType.PODCAST)
        extras.putSerializable("audioPlayerObject", audioPlayerObject)
        mediaBrowser = MediaBrowserCompat(this, ComponentName(this, APAAudioService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                super.onConnected()
                Timber.i("Audio -> MediaNotification, Connected to media browser")
                // The session token is valid only after connection, so the controller can be
                // created only here.
                val token = mediaBrowser.sessionToken
                mediaController = MediaControllerCompat(this@AudioPodcastActivity, token)
                mediaController?.registerCallback(controllerCallback)
                // The callbacks are fed the current metadata and state by hand because registering
                // does not replay them, and the title and button would otherwise stay stale until
                // the next change.
                controllerCallback.onMetadataChanged(mediaController?.metadata)
                controllerCallback.onPlaybackStateChanged(mediaController?.playbackState)
                findViewById<MediaSeekBar>(R.id.audio_seekbar).setMediaController(mediaController)
                findViewById<MediaSeekBar>(R.id.audio_seekbar).setProgressUICallback(progressCallback)

                // Subscribing to the root triggers onChildrenLoaded, which fills the queue and
                // starts playback.
                mediaBrowser.subscribe(mediaBrowser.root, browseCallback)
            }

            override fun onConnectionFailed() {
                super.onConnectionFailed()
                Timber.w("Audio -> MediaNotification, Connection to media browser failed")
            }

            override fun onConnectionSuspended() {
                super.onConnectionSuspended()
                Timber.w("Audio -> MediaNotification, Connection to media browser suspended")
            }
        }, extras)
        mediaBrowser.connect()
    }

    private inner class MediaBrowserSubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
        /**
         * Each child's description is appended to the controller queue in list order, then prepare
         * and play are sent; with an empty list, prepare and play are still sent.
         */
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            Timber.i("Audio -> Activity:  onChildrenLoaded 1 parentId=$parentId, children=$children")
            super.onChildrenLoaded(parentId, children)
            for (item in children) {
                mediaController?.addQueueItem(item.description)
            }
            mediaController?.transportControls?.prepare()
            mediaController?.transportControls?.play()
        }

        /**
         * This variant with options only logs; queue building happens only in the two-argument
         * overload.
         */
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>, options: Bundle) {
            Timber.i("Audio -> Activity:  onChildrenLoaded 2 parentId=$parentId, children=$children")
            super.onChildrenLoaded(parentId, children, options)
        }
    }

    /**
     * Both callbacks are created at construction, so they already exist when connectMediaBrowser
     * and onDestroy use them.
     */
    private val controllerCallback = MediaControllerCallback()
    private val browseCallback = MediaBrowserSubscriptionCallback()

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            Timber.d("Audio -> Activity:  onMetadataChanged " + metadata?.description)
            metadata?.let {
                setCurrentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            Timber.i("Audio -> Activity: onPlaybackStateChanged $state")
            // A null state counts as not playing, so the button falls back to the play icon.
            playing = state != null && state.state == PlaybackStateCompat.STATE_PLAYING
            if (!playing) {
                findViewById<ImageView>(R.id.audio_btn_play).setImageResource(R.drawable.ic_audio_play_circle_filled)
                findViewById<ImageView>(R.id.audio_btn_play).contentDescription = getString(R.string.audio_contentdescription_play)
                playlistAdapter?.setPlaying(false)
            } else {
                findViewById<ImageView>(R.id.audio_btn_play).setImageResource(R.drawable.ic_audio_pause_circle_filled)
                findViewById<ImageView>(R.id.audio_btn_play).contentDescription = getString(R.string.audio_contentdescription_pause)
                playlistAdapter?.setPlaying(true)
            }

            // actions is compared for equality, so each branch fires only when the state carries
            // exactly that single flag and no others; the chain is else-if, so at most one branch
            // runs per state.
            if (state != null && state.actions == PlaybackStateCompat.ACTION_SKIP_TO_NEXT) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_SKIP_TO_NEXT")
                playlistAdapter?.gotoNextItem()
            } else if (state != null && state.actions == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_SKIP_TO_PREVIOUS")
                playlistAdapter?.gotoPreviousItem()
            } else if (state != null && state.actions == PlaybackStateCompat.ACTION_FAST_FORWARD) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_FAST_FORWARD")
                // Fast forward and rewind are routed through the buttons' click listeners so they
                // send the same custom actions as a user tap.
                findViewById<ImageButton>(R.id.audio_btn_forward_10).performClick()
            } else if (state != null && state.actions == PlaybackStateCompat.ACTION_REWIND) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged ACTION_REWIND")
                findViewById<ImageButton>(R.id.audio_btn_replay_10).performClick()
            } else if (state != null && state.actions == 84323L) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged CUSTOMACTION_COMPLETE")
                // Clicking skip-next reuses its listener, which saves progress and then advances
                // both the adapter and the queue.
                findViewById<ImageButton>(R.id.audio_btn_skip_next).performClick()
            } else if (state?.customActions?.firstOrNull { it.action == "CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT" } != null) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT")
                // If the matching custom action has no extras, the elvis return leaves the whole
                // callback without logging; the button updates above have already been applied.
                logTimedStatistic(state.customActions.firstOrNull { it.action == "CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT" }
                        ?.extras?.getBoolean("CUSTOMACTION_TRIGGERTIMEDSTATISTICEVENT") ?: return)
            } else if (state?.customActions?.firstOrNull { it.action == "CUSTOMACTION_FIRST_START_OF_ITEM" } != null) {
                Timber.d("Audio -> Activity: onPlaybackStateChanged CUSTOMACTION_FIRST_START_OF_ITEM")
                val item = playlistAdapter?.findSelectedItem()
                if (item != null) {
                    // A saved position of 0 means start from the beginning, so only a positive
                    // value is sought.
                    if (item.currentProgress > 0) {
                        Timber.d("Audio -> Activity: onPlaybackStateChanged currentProgress=" + item.currentProgress)
                        mediaController?.transportControls?.seekTo(item.currentProgress.toLong())
                    }
                    if (!layoutShown) {
                        layoutShown = true
                        // Playback was started by onChildrenLoaded; on the very first item start
                        // it is paused here, so the screen opens paused at the restored position
                        // and the layout is revealed.
                        mediaController?.transportControls?.pause()
                        findViewById<LinearLayout>(R.id.audio_root).visibility = View.VISIBLE
                        hideProgress()
                    }
                }
            }
        }

    }

    /**
     * Builds a timed event from the podcast's title and URL plus the selected item's id, title,
     * text and duration; with no adapter or no selected item nothing is logged.
     */
    fun logTimedStatistic(fromPlayButton: Boolean) {
        val item = playlistAdapter?.findSelectedItem()
        item?.let {
            val timedLogEvent = TimedLogEvent(TrackingEvent.TimedAudioPlayerPodcast, audioPlayerObject?.title, audioPlayerObject?.podcastUrl, item.id, item.title, item.text, item.duration)
            mStatisticManager.timedPodcastAudioPlayerEvent(timedLogEvent, fromPlayButton)
        }
    }

    private val progressCallback = object : MediaSeekBar.ProgressUICallback {
        override fun onPositionChanged(position: Long) {
            // Elapsed text is always updated, but with no selected item the remaining-time label
            // keeps its old value.
            findViewById<TextView>(R.id.audio_currenttime).text = mDateUtil.formatElapsed(position)
            val item = playlistAdapter?.findSelectedItem()
            item?.duration?.let {
                // remaining time, shown with a leading "-"
                val duration = mDateUtil.formatElapsed(it.toLong() - position)
                findViewById<TextView>(R.id.audio_duration).text = "-$duration"
            }
        }
    }

    fun setCurrentTitle(title: String?) {
        findViewById<TextView>(R.id.audio_tv_current_title).text = title
        // A null title is passed to String.format as-is and is printed as "null" in the content
        // description.
        findViewById<TextView>(R.id.audio_tv_current_title).contentDescription = String.format(getString(R.string.audio_contentdescription_currenttitle), title)
    }

    fun setupPlaylist() {
        // With no object received, nothing is built and no button gets a listener.
        audioPlayerObject?.let {
            findViewById<TextView>(R.id.audio_tv_current_mutation).text = it.title
            findViewById<TextView>(R.id.audio_tv_current_date).text = it.subtitle
            playlistAdapter = AudioListAdapter(this@AudioPodcastActivity, mDateUtil)

            val mRecyclerView = findViewById<View>(R.id.audio_recyclerview) as RecyclerView
            val mLayoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.layoutManager = mLayoutManager
            mRecyclerView.adapter = playlistAdapter
            // At the first item the skip-previous button is disabled and at the last item
            // skip-next is disabled; one item disables both.
            playlistAdapter?.selectionListener = { item, isFirstItem, isLastItem ->
                Timber.d("Audio -> onItemSelected item: $item, isFirstItem: $isFirstItem, isLastItem: $isLastItem")
                if (isFirstItem) {
                    mViewUtil.disableButton(findViewById(R.id.audio_btn_skip_previous))
                } else {
                    mViewUtil.enableButton(findViewById(R.id.audio_btn_skip_previous))
                }
                if (isLastItem) {
                    mViewUtil.disableButton(findViewById(R.id.audio_btn_skip_next))
                } else {
                    mViewUtil.enableButton(findViewById(R.id.audio_btn_skip_next))
                }
            }

            // Items are set only when the list is non-null; the header title comes from the first
            // item flagged selectedItem and is null if none is flagged.
            if (audioPlayerObject?.playListItems != null) {
                val selectedItem = audioPlayerObject?.playListItems?.firstOrNull {
                    it.selectedItem
                }
                setCurrentTitle(selectedItem?.title)
                playlistAdapter?.run {
                    setItems(audioPlayerObject?.playListItems!!, findViewById(R.id.audio_recyclerview))
                }
            }

            playlistAdapter?.itemClickListener = { item, position ->
                Timber.i("Audio -> onItemClick $item")
                playlistAdapter?.findSelectedItem()?.let {
                    if (it.id != item.id) {
                        // Progress is saved before the selection changes because
                        // saveProgressOfItem writes to whichever item is selected at call time.
                        saveProgressOfItem()
                        playlistAdapter?.selectItem(item.id)
                        // the queue index is one less than the adapter position
                        mediaController?.transportControls?.skipToQueueItem(position - 1L)
                    } else if (!playing) {
                        // Tapping the item that is already selected only resumes playback when
                        // paused and never restarts it.
                        mediaController?.transportControls?.play()
                    }
                }
            }

            findViewById<ImageButton>(R.id.audio_btn_skip_next).setOnClickListener {
                Timber.d("Audio -> audio_btn_skip_next click")
                // The adapter selection is moved locally before the controller is told to skip,
                // after the old item's progress is saved.
                saveProgressOfItem()
                playlistAdapter?.gotoNextItem()
                mediaController?.transportControls?.skipToNext()
            }
            findViewById<ImageButton>(R.id.audio_btn_skip_previous).setOnClickListener {
                Timber.d("Audio -> audio_btn_skip_previous click")
                saveProgressOfItem()
                playlistAdapter?.gotoPreviousItem()
                mediaController?.transportControls?.skipToPrevious()
            }
            findViewById<ImageView>(R.id.audio_btn_play).setOnClickListener {
                Timber.d("Audio -> audio_btn_play/pause")
                if (playing) {
                    // Progress is saved only on pause; pressing play relies on the seek bar's
                    // stored value for the item.
                    saveProgressOfItem()
                    mediaController?.transportControls?.pause()
                } else {
                    mediaController?.transportControls?.play()
                }
            }
            findViewById<ImageButton>(R.id.audio_btn_forward_10).setOnClickListener {
                Timber.d("Audio -> audio_btn_forward_10 click")
                // The 10-second jumps are custom actions carried out by the service, not seekTo
                // calls from here.
                mediaController?.transportControls?.sendCustomAction(AudioPlayer.FORWARD_10_ACTION.action, null)
            }
            findViewById<ImageButton>(R.id.audio_btn_replay_10).setOnClickListener {
                Timber.d("Audio -> audio_btn_replay_10 click")
                mediaController?.transportControls?.sendCustomAction(AudioPlayer.REWIND_10_ACTION.action, null)
            }
        }
    }

    /**
     * Saves the selected item's seek-bar position to the item and to bookmark storage; a progress
     * of 0 skips the write, so it never overwrites a saved position with zero.
     */
    private fun saveProgressOfItem() {
        val item = playlistAdapter?.findSelectedItem()
        item?.let {
            Timber.d("Audio -> saveProgressOfItem " + it.id)
            if (findViewById<MediaSeekBar>(R.id.audio_seekbar).progress > 0) {
                val progress = findViewById<MediaSeekBar>(R.id.audio_seekbar).progress
                // check we are at the end of the item
                if (progress / 1000 == it.duration.toInt()) {
                    Timber.d("Audio -> saveProgressOfItem (Item complete, set progress to 0): " + it.id)
                    it.currentProgress = 0
                } else {
                    it.currentProgress = progress
                }
                // Storage gets the value just put on the item, so the in-memory list and persisted
                // bookmark agree.
                mDataManager.bookmarkStorage.updatePodcastProgress(it.id, it.currentProgress)
            }
        }
    }
}
