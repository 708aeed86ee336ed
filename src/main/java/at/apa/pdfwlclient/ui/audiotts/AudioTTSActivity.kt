/*
 * Reads a playlist of articles aloud with text-to-speech and keeps the screen, a media
 * notification and usage tracking in step with the speech. start() puts the AudioPlayerObject on
 * the bus and passes only the issue id in the intent. onCreate subscribes to the bus, and when the
 * object arrives onAudioPlayerObjectLoaded starts the speaker, builds the playlist, connects to
 * the audio service and wires the ArticleSpeaker callbacks. The screen stays hidden behind a
 * progress indicator until voices load. The `playing` flag mirrors the play icon, and one shared
 * Timer runs the delayed jump to the next article, which skip, previous, play and list clicks
 * cancel.
 */
package at.apa.pdfwlclient.ui.audiotts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.speech.tts.Voice
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import audio.AccessibilityTask
import app.audio.ArticleSpeaker
import app.audio.bus.AudioPlayerObjectBus
import app.audiosettings.AudioListAdapter
import app.audiosettings.AudioSettingsBottomSheet
import app.config.AppPreferences
import app.data.DataManager
import app.tracking.StatisticsManager
import app.tracking.TimedLogEvent
import app.tracking.TrackingEvent
import app.ui.AccessibilityAnnouncer
import app.ui.AppUtils
import app.ui.DeviceHelper
import app.ui.DisposeUtils
import app.ui.ViewHelper
import at.apa.pdfwlclient.audio.APAAudioService
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.whitelabel.R
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class AudioTTSActivity : BaseActivity() {

    companion object {

        private val TAG = AudioTTSActivity::class.java.simpleName

        /**
         * The player object travels over the bus, not the intent; the bus subscription made in
         * onCreate picks it up, and the issue id goes under the extra key that onCreate reads
         * back.
         */
        fun start(activity: Activity, issueId: String, audioPlayerObject: AudioPlayerObject, rxAudioPlayerObjectBus: AudioPlayerObjectBus) {
            rxAudioPlayerObjectBus.send(audioPlayerObject)
            val intent = Intent(activity, AudioTTSActivity::class.java)
            intent.putExtra("BUNDLE_ISSUE_ID", issueId)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays null until bindPlaylist runs, so every use goes through a safe call and falls back to
     * doing nothing or to false.
     */
    private var playlistAdapter: AudioListAdapter? = null

    @Inject
    lateinit var ttsHelper: ArticleSpeaker

    @Inject
    lateinit var mViewUtil: ViewHelper

    @Inject
    lateinit var downloadFileManager: DownloadFileManager

    @Inject
    lateinit var mPreferencesHelper: AppPreferences

    @Inject
    lateinit var mStatisticManager: StatisticsManager

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    private var audioPlayerObject: AudioPlayerObject? = null
    private var playerSettingsDialog: AudioSettingsBottomSheet? = null
    private var mediaController: MediaControllerCompat? = null
    /**
     * Assigned only in initMediaBrowser, which runs after the bus delivers; onDestroy checks
     * isInitialized because the activity can close before that happens.
     */
    private lateinit var mediaBrowser: MediaBrowserCompat
    /**
     * Filled by onVoicesLoaded; while it is null, the settings menu item builds no dialog.
     */
    private var voices: List<Voice>? = null
    /**
     * Mirrors the icon on the play button; the accessibility delegate and the fifty-character
     * buttons read it to decide what to do.
     */
    private var playing = false
    /**
     * Becomes true once voices load; onPrepareOptionsMenu uses it to enable the settings item.
     */
    private var autoStarted = false
    private var subscription: io.reactivex.disposables.Disposable? = null
    /**
     * Converted to milliseconds when speech ends: 1000 * 1.5 gives a 1500 ms pause before the next
     * article.
     */
    private val askDelay = 1.5 //seconds
    /**
     * Replaced with a fresh Timer each time speech ends, because a cancelled java.util.Timer
     * throws IllegalStateException when asked to schedule again.
     */
    private var timer: Timer = Timer()
    /**
     * Overwritten in onCreate from the intent extra and becomes null if the extra is absent; used
     * as the issue key for the news-item lookup.
     */
    private var issueId: String? = ""

    /**
     * Registered in onConnected and unregistered in onDestroy; it passes each session state change
     * to handlePlaybackState.
     */
    private val mediaCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            timber.log.Timber.d("Audio -> onPlaybackStateChanged $state")
            handlePlaybackState(state)
        }
    }

    /**
     * Runs on the main thread when the bus delivers. It stores the object, starts the speaker,
     * builds the adapter in bindPlaylist, connects the media browser and then assigns the
     * ArticleSpeaker callbacks, which use the adapter and controller only when they fire later.
     */
    private fun onAudioPlayerObjectLoaded(playerObject: AudioPlayerObject) {
        this.audioPlayerObject = playerObject
        timber.log.Timber.d("Audio -> audioPlayerObject=$playerObject")
        ttsHelper.initTts()
        bindPlaylist()
        initMediaBrowser()

        ttsHelper.let {
            it.tts.onSpeechDone = {
                if (mPreferencesHelper.isAudioTtsAutostartNextArticle()) {
                    // With askDelay at 1.5 this gives 1500 ms between the end of one article and
                    // the jump to the next.
                    val delay = (1000 * askDelay).toLong()
                    timber.log.Timber.d("Audio -> TTS askForNextItem after $delay milliseconds")
                    // The previous timer may have been cancelled by a click or a session action,
                    // so a new one is needed before scheduling.
                    timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            // The TimerTask runs on the timer's background thread, so the adapter
                            // change that selects the next item is posted to the UI thread.
                            runOnUiThread {
                                playlistAdapter?.gotoNextItem()
                            }
                        }
                    }
                    timer.schedule(task, delay)
                } else {
                    // Without auto-advance, speech has finished, so the icon is flipped back from
                    // pause to play.
                    togglePlayButton()
                }
            }

            // Once voices are ready, the selected item is prepared, and it starts on its own only
            // when TalkBack is off and the autostart preference is set. In every case the settings
            // item is then enabled, the menu is rebuilt, and the root hidden in onCreate is shown.
            ttsHelper.onVoicesLoaded = { loadedVoices ->
                this.voices = loadedVoices
                playlistAdapter?.findSelectedItem()?.let {
                    timber.log.Timber.d("Audio -> onTextToSpeechInitialized start autoplay ${it.id}, ${it.title}")
                    if (!AppUtils.isTalkbackEnabled(this)
                        && mPreferencesHelper.isAudioTtsAutostartOnCreate()) {
                        setPlayButtonState(true)
                        ttsHelper.prepareText(it.id, it.text, true)
                    } else {
                        setPlayButtonState(false)
                        ttsHelper.prepareText(it.id, it.text, false)
                    }
                }

                autoStarted = true
                invalidateOptionsMenu()
                hideProgress()
                audio_root.visibility = View.VISIBLE
            }

            // Offers a retry, which reinitialises the speaker only if a player object is present,
            // or a cancel that closes the screen.
            ttsHelper.onMissingVoiceData = {
                AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setMessage(R.string.audio_tts_init_voice_not_installed)
                    .setPositiveButton(R.string.audio_tts_init_voice_not_installed_ok) { dialog, _ ->
                        if (audioPlayerObject != null) {
                            ttsHelper.initTts()
                        }
                        dialog.dismiss()
                    }
                    .setNeutralButton(R.string.audio_tts_init_voice_not_installed_cancel) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }

            ttsHelper.onInitFailed = { showSnackRes(R.string.audio_tts_init_error) }

            // Passes each pause or resume to the notification through the media controller; with
            // no adapter, first and last both count as false.
            it.tts.onPausedChanged = { isPlaying ->
                updateNotification(playlistAdapter?.findSelectedItem(),
                    isPlaying,
                    playlistAdapter?.isFirstItemSelected() ?: false,
                    playlistAdapter?.isLastItemSelected() ?: false)
            }

            // Each playback start or stop triggers loadNewsItem, which sends the timed tracking
            // event for the selected article.
            ttsHelper.onPlaybackChanged = { isPlaying ->
                loadNewsItem(isPlaying)
            }

            // Rescales the bar on every update, so max follows the duration reported for the
            // current text.
            ttsHelper.tts.onProgress = { progress, duration ->
                timber.log.Timber.d("Audio -> duration -> progress=$progress, duration=$duration")
                audio_progressbar.max = duration
                audio_progressbar.progress = progress
            }
        }
    }

    /**
     * Builds the timed event from the news item's issue, page and id, with 0 characters when
     * textChars is null; isPlaying tells the statistics manager whether timing starts or ends.
     */
    private fun sendTimedEvent(isPlaying: Boolean, item: NewsItem) {
        val trackingEventName = TrackingEvent.TimedAudioPlayerTTSArticle
        timber.log.Timber.d("timedEvent -> sendOldAndAddNewTimedEventForAudioPlayerArticleTTS %s for newsitemId %s", trackingEventName, item.id)

        val logEvent = TimedLogEvent(trackingEventName,
            item.owningIssueId,
            item.pageId,
            item.id,
            item.textChars ?: 0)

        mStatisticManager.timedAudioPlayerArticleTtsEvent(logEvent, isPlaying)
    }

    private fun logError(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }

    /**
     * Sends a custom command that the audio service handles; it does nothing until onConnected has
     * created mediaController. NOTIFICATION_PAUSE is the inverse of isPlaying.
     */
    private fun updateNotification(item: PlaylistItem?, isPlaying: Boolean, isFirstItem: Boolean, isLastItem: Boolean) {
        timber.log.Timber.w("Audio -> updateNotification, isPlaying=$isPlaying, isFirstItem=$isFirstItem, isLastItem=$isLastItem")
        val bundle = Bundle()
        bundle.putString("NOTIFICATION_TITLE", item?.title)
        bundle.putString("NOTIFICATION_LEAD", item?.lead)
        bundle.putBoolean("NOTIFICATION_PAUSE", !isPlaying)
        bundle.putBoolean("NOTIFICATION_IS_FIRST_ITEM", isFirstItem)
        bundle.putBoolean("NOTIFICATION_IS_LAST_ITEM", isLastItem)
        mediaController?.sendCommand("COMMAND_UPDATE_NOTIFICATION", bundle, null)
    }

    // Reacts to the actions reported by the media session (e.g. from the notification)
    private fun handlePlaybackState(playbackState: PlaybackStateCompat?) {
        timber.log.Timber.w("Audio -> MediaNotification, playbackState=$playbackState")
        // Any session action first drops a pending auto-advance so it cannot fire after the user's
        // choice.
        timer.cancel()

        playbackState?.let {
            when {
                // Each branch compares the whole actions bitmask for equality, so it is taken only
                // when the state carries exactly that one action; a combined mask or a null state
                // changes nothing.
                playbackState.actions == PlaybackStateCompat.ACTION_PLAY || playbackState.actions == PlaybackStateCompat.ACTION_PAUSE -> {
                    playlistAdapter?.findSelectedItem()?.let {
                        timer.cancel()
                        togglePlayButton()
                        // Play and pause share one path: the icon is flipped, then the speaker
                        // toggles speech for the selected item.
                        ttsHelper.onPlayClicked(it.id, it.text)
                    }
                }
                playbackState.actions == PlaybackStateCompat.ACTION_SKIP_TO_NEXT -> {
                    playlistAdapter?.gotoNextItem()
                }
                playbackState.actions == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS -> {
                    playlistAdapter?.gotoPreviousItem()
                }
                playbackState.actions == PlaybackStateCompat.ACTION_STOP -> {
                    ttsHelper.tts.stop()
                }
            }
        }
    }

    // Any accessibility action on the player buttons stops the current speech
    private fun setupAccessibilityDelegate() {
        val delegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
                timber.log.Timber.d("Accessibility Event: $action")
                // Only acts while speaking. It stops speech, sets the play icon and reports false
                // to onPlaybackChanged so the timed tracking event is closed, then still performs
                // the requested action through super.
                if (playing) {
                    setPlayButtonState(false)
                    ttsHelper.tts.stop()
                    ttsHelper.onPlaybackChanged?.let { it(false) }
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        audio_btn_play.setAccessibilityDelegate(delegate)
        audio_btn_skip_fifty_chars.setAccessibilityDelegate(delegate)
        audio_btn_skip_next.setAccessibilityDelegate(delegate)
        audio_btn_skip_previous.setAccessibilityDelegate(delegate)
        audio_btn_fifty_chars_backwards.setAccessibilityDelegate(delegate)
    }

    /**
     * Returns left, top and right padding that centre the content on tablets, for example a 1200
     * px screen and 800 px content width give 200 px on each side plus a 32 dp top. On phones all
     * three are 0.
     */
    private fun calculateContentPadding(): IntArray {
        val screenWidth = mViewUtil.getScreenSize(this)[0]
        val tabletWidth = resources.getDimension(R.dimen.audioplayer_tablet_content_width).toInt()
        var leftPadding = 0
        var topPadding = 0
        var rightPadding = 0

        if (resources.getBoolean(R.bool.isTablet)) {
            leftPadding = (screenWidth - tabletWidth) / 2
            rightPadding = leftPadding
            topPadding = mViewUtil.dpToPx(32f)
        }

        timber.log.Timber.d("calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mTopPadding=%s, mRightPadding=%s",
            screenWidth,
            tabletWidth,
            leftPadding,
            topPadding,
            rightPadding)
        return intArrayOf(leftPadding, topPadding, rightPadding)
    }

    /**
     * Does nothing when no item is selected; otherwise it cancels a pending auto-advance, flips
     * the icon, then lets the speaker toggle the selected text.
     */
    private fun onPlayClick(button: View) {
        timer.cancel()
        playlistAdapter?.findSelectedItem()?.let {
            timber.log.Timber.d("Audio -> startCurrentItem ${it.id}, ${it.title}")
            togglePlayButton()
            ttsHelper.onPlayClicked(it.id, it.text)
        }
    }

    /**
     * Cancels a pending auto-advance before moving, so the timer cannot skip a second item.
     */
    private fun onSkipNextClick(button: View) {
        timber.log.Timber.d("Audio -> audio_btn_skip_next click")
        timer.cancel()
        playlistAdapter?.gotoNextItem()
    }

    private fun onSkipPreviousClick(button: View) {
        timber.log.Timber.d("Audio -> audio_btn_skip_previous click")
        timer.cancel()
        playlistAdapter?.gotoPreviousItem()
    }

    /**
     * Forces the icon to pause when idle before skipping ahead; unlike the other controls it does
     * not cancel the timer.
     */
    private fun onSkipFiftyCharsClick(button: View) {
        timber.log.Timber.d("Audio -> audio_btn_skip_fifty_chars click")
        if (!playing) {
            togglePlayButton()
        }
        ttsHelper.skipForward()
    }

    /**
     * Like the forward skip, it sets the pause icon when idle, then jumps back within the current
     * text.
     */
    private fun onFiftyCharsBackwardsClick(button: View) {
        timber.log.Timber.d("Audio -> audio_btn_fifty_chars_backwards click")
        if (!playing) {
            togglePlayButton()
        }
        ttsHelper.jumpBackwards()
    }

    /**
     * Loads the selected item's news record by id and issueId on the io scheduler, then sends the
     * timed event on the main thread; errors are only logged, and nothing happens with no
     * selection.
     */
    fun loadNewsItem(isPlaying: Boolean) {
        playlistAdapter?.findSelectedItem()?.let {
            mDataManager
                .issueDatabase
                .getNewsItemsByIdObservable(it.id, issueId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ newsItem ->
                    sendTimedEvent(isPlaying, newsItem)
                }, { t ->
                    logError(t)
                })
        }
    }


    /**
     * The content description embeds the same title in a localized template for screen readers.
     */
    fun setCurrentTitle(title: String?) {
        audio_tv_current_title.text = title
        audio_tv_current_title.contentDescription = String.format(getString(R.string.audio_contentdescription_currenttitle), title)
    }

    /**
     * Sets flag and icon to a given state, where togglePlayButton flips them; both keep `playing`
     * and the drawable in agreement.
     */
    fun setPlayButtonState(isPlaying: Boolean) {
        if (!isPlaying) {
            playing = false
            audio_btn_play.setImageResource(R.drawable.ic_audio_play_circle_filled)
        } else {
            playing = true
            audio_btn_play.setImageResource(R.drawable.ic_audio_pause_circle_filled)
        }
    }

    fun togglePlayButton() {
        if (playing) {
            playing = false
            audio_btn_play.setImageResource(R.drawable.ic_audio_play_circle_filled)
        } else {
            playing = true
            audio_btn_play.setImageResource(R.drawable.ic_audio_pause_circle_filled)
        }
    }

    /**
     * Does nothing until audioPlayerObject is set. It creates the adapter, attaches it to the
     * list, wires the selection, click and button handlers, loads the items and announces the
     * opened player for accessibility.
     */
    fun bindPlaylist() {
        audioPlayerObject?.let {
            audio_tv_current_mutation.text = it.title
            audio_tv_current_date.text = it.subtitle

            playlistAdapter = AudioListAdapter(this, mDeviceHelper)
            with(audio_recyclerview) {
                layoutManager = LinearLayoutManager(context)
                adapter = playlistAdapter
            }

            // Fires on every selection, including gotoNextItem, gotoPreviousItem and selectItem.
            // It sets the pause icon, hands the item to the speaker and disables previous at the
            // first item and next at the last.
            playlistAdapter?.selectionListener = { item, isFirstItem, isLastItem ->
                timber.log.Timber.d("Audio -> onItemSelected $item, isFirstItem: $isFirstItem, isLastItem: $isLastItem")
                setCurrentTitle(item.title)
                setPlayButtonState(true)
                ttsHelper.onListItemClicked(item.id, item.text)

                if (isFirstItem) {
                    mViewUtil.disableButton(audio_btn_skip_previous)
                } else {
                    mViewUtil.enableButton(audio_btn_skip_previous)
                }

                if (isLastItem) {
                    mViewUtil.disableButton(audio_btn_skip_next)
                } else {
                    mViewUtil.enableButton(audio_btn_skip_next)
                }
            }

            audioPlayerObject?.playListItems?.let {
                // The title comes from the first item flagged as selected, and stays null when
                // none is flagged.
                setCurrentTitle(it.firstOrNull { item -> item.selectedItem }?.title)
                playlistAdapter?.setAudioList(it, audio_recyclerview)
            }

            // A click cancels a pending auto-advance and selects by id, so playback then runs
            // through the selection listener.
            playlistAdapter?.itemClickListener = {
                timber.log.Timber.d("Audio -> onItemClick $it")
                timer.cancel()
                playlistAdapter?.selectItem(it.id)
            }

            audio_btn_skip_next.setOnClickListener(::onSkipNextClick)
            audio_btn_skip_previous.setOnClickListener(::onSkipPreviousClick)
            audio_btn_skip_fifty_chars.setOnClickListener(::onSkipFiftyCharsClick)
            audio_btn_fifty_chars_backwards.setOnClickListener(::onFiftyCharsBackwardsClick)
            audio_btn_play.setOnClickListener(::onPlayClick)

            audio_progressbar.visibility = View.VISIBLE

            // Falls back to an empty title so the announcement template always gets a string.
            val audioObject = audioPlayerObject?.title ?: ""
            val announcement = getString(R.string.audio_tts_accessibility_open_announcement, audioObject)
            AccessibilityAnnouncer.announce(this, announcement)
        }
    }

    /**
     * Injection must come before anything touches the injected fields; the content stays invisible
     * behind the progress indicator until onVoicesLoaded reveals it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAudioTTSActivity(this)

        setContentView(R.layout.activity_audiottsplayer)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
        issueId = intent.getStringExtra("BUNDLE_ISSUE_ID")

        showProgress()
        audio_root.visibility = View.INVISIBLE

        // Tablet UI
        if (resources.getBoolean(R.bool.isTablet)) {

            val padding = calculateContentPadding()
            // The cast requires a FrameLayout parent; the top margin adds the toolbar height so
            // the card sits below the toolbar.
            val contentLayoutParams = audio_root.layoutParams as FrameLayout.LayoutParams
            contentLayoutParams.setMargins(padding[0], padding[1] + mViewUtil.getToolbarHeight(), padding[2], 0)
            audio_root.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            audio_root.elevation = mViewUtil.dpToPx(2f).toFloat()
        }

        mStatisticManager.logEventWithActivity(TrackingEvent.OpenAudioPlayerTTSArticle, this)
        // Drops any earlier bus subscription before subscribing again, so the object is never
        // handled twice.
        DisposeUtils.dispose(subscription)

        // Delivers each player object on the main thread; the subscription also goes into the
        // activity's disposables.
        subscription = rxAudioPlayerObjectBus.observe()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onAudioPlayerObjectLoaded)
        subscription?.let { disposables.add(it) }

        setupAccessibilityDelegate()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_audioplayer, menu)
        return true
    }

    /**
     * Stops timer and speech, detaches from the session and sends a final non-playing tracking
     * event. It then clears every ArticleSpeaker callback so later events no longer reach this
     * activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        ttsHelper.stop2()
        mediaController?.unregisterCallback(mediaCallback)
        if (::mediaBrowser.isInitialized) {
            mediaBrowser.disconnect()
        }
        loadNewsItem(false)
        ttsHelper.tts.onSpeechDone = null
        ttsHelper.onVoicesLoaded = null
        ttsHelper.onInitFailed = null
        ttsHelper.onMissingVoiceData = null
        ttsHelper.tts.onPausedChanged = null
        ttsHelper.tts.onProgress = null
        ttsHelper.onPlaybackChanged = null
    }

    /**
     * Settings passes the voice list and the index of the stored voice, for example stored "B" in
     * [A, B, C] gives 1. A name not in the list runs the loop to 3, which is reset to -1. With
     * voices still null, no dialog is created.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_settings -> {
                var currentVoice: Voice? = null
                playerSettingsDialog = voices?.let {
                    var index = 0
                    for (voice in it) {
                        if (voice.name == mPreferencesHelper.audioTtsCurrentVoice) {
                            currentVoice = voice
                            break
                        }
                        index++
                    }
                    index = if (currentVoice != null) index else -1

                    AudioSettingsBottomSheet.newInstance(
                        it,
                        index,
                        mPreferencesHelper.audioTtsSpeechRate,
                        mPreferencesHelper.isAudioTtsAutostartOnCreate(),
                        mPreferencesHelper.isAudioTtsAutostartNextArticle(),
                        mDeviceHelper.isScreenReaderActive(this)
                    )
                }

                playerSettingsDialog?.initDialogFragment(supportFragmentManager, TAG)
                // A new speech rate or voice sets the pause icon, matching the speaker restarting
                // with the new setting.
                playerSettingsDialog?.setOnSpeechRateChanged { float ->
                    timber.log.Timber.d("Audio -> onSpeechRateChanged $float")
                    ttsHelper.setSpeechRate2(float)
                    setPlayButtonState(true)
                }
                playerSettingsDialog?.setOnVoiceSelected { voice ->
                    timber.log.Timber.d("Audio -> onVoiceChanged $voice")
                    ttsHelper.setVoice2(voice)
                    setPlayButtonState(true)
                }
                playerSettingsDialog?.setOnAutoStartOnCreateChanged { enabled ->
                    timber.log.Timber.d("Audio -> onAutoStartOnCreateChanged $enabled")
                    mPreferencesHelper.setAudioTtsAutostartOnCreate(enabled)
                }
                playerSettingsDialog?.setOnAutoStartNextArticleChanged { enabled ->
                    timber.log.Timber.d("Audio -> onAutoStartNextArticleChanged $enabled")
                    mPreferencesHelper.setAudioTtsAutostartNextArticle(enabled)
                }

                // Falls through to super instead of returning true, after the dialog is shown and
                // wired.
                return super.onOptionsItemSelected(item)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Once resumed, the accessibility task sends a focus event to the current title so screen
     * readers start there.
     */
    override fun onPostResume() {
        super.onPostResume()

        object : AccessibilityTask(audio_root_layout) {
            override fun run() {
                audio_tv_current_title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // Greyed out until voices have loaded; invalidateOptionsMenu in onVoicesLoaded runs this
        // again to enable it.
        mViewUtil.setMenuItemEnabled(menu?.findItem(R.id.menu_settings), autoStarted)

        mViewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        return true
    }

    /**
     * Connects to the audio service with the TTS audio type as root hints. On connect it builds
     * the controller from the session token, listens for state changes and pushes an initial
     * notification marked as playing.
     */
    fun initMediaBrowser() {
        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_AUDIO_TYPE", APAAudioService.AudioType.TTS)
        mediaBrowser = MediaBrowserCompat(
            this,
            ComponentName(this, APAAudioService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {

                override fun onConnected() {
                    super.onConnected()
                    timber.log.Timber.w("Audio -> MediaNotification, Connected to media browser")
                    mediaController = MediaControllerCompat(this@AudioTTSActivity, mediaBrowser.sessionToken)

                    mediaController?.registerCallback(mediaCallback)
                    // The state already present at connect time is applied at once, since the
                    // callback only reports later changes.
                    handlePlaybackState(mediaController?.playbackState)

                    updateNotification(playlistAdapter?.findSelectedItem(),
                        true,
                        playlistAdapter?.isFirstItemSelected() ?: false,
                        playlistAdapter?.isLastItemSelected() ?: false)
                }

                override fun onConnectionFailed() {
                    super.onConnectionFailed()
                    timber.log.Timber.w("Audio -> MediaNotification, Connection to media browser failed")
                }

                override fun onConnectionSuspended() {
                    super.onConnectionSuspended()
                    timber.log.Timber.w("Audio -> MediaNotification, Connection to media browser suspended")
                }
            },
            bundle)
        mediaBrowser.connect()
    }
}
