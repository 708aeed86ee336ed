/*
 * Reads article text aloud through the platform text-to-speech service, with pause, resume,
 * 50-character jumps and skips, and live changes of rate and voice. initTts builds the inner
 * SpeechEngine, whose init callback onTtsInit applies the stored rate and picks an offline German
 * voice, and only then sets isInitialized. Every startTts call returns early until that flag is
 * true. The outer methods keep the whole text in lastText and use the engine's progress, an
 * absolute character offset into that text, to cut the substring to speak next. The engine splits
 * long text into chunks near sentence ends, queues them under one utterance id and sums range
 * callbacks into progress.
 */
package app.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.widget.Toast
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import logging.Logger2
import app.config.AppPreferences
import java.util.Locale

/**
 * Text-to-Speech engine including initialization, playback control, and progress tracking.
 */
class ArticleSpeaker(
    val context: Context,
    val preferencesHelper: AppPreferences
) {
    /**
     * Set to true only at the end of the supported-language branch of onTtsInit, and reset by
     * initTts. It stays false when the language is unsupported, voice data is missing or init
     * fails, so every startTts call is then ignored.
     */
    var isInitialized = false

    // Callbacks
    var onVoicesLoaded: ((voices: List<Voice>) -> Unit)? = null
    /**
     * Invoked when the engine reports any init status other than SUCCESS.
     */
    var onInitFailed: (() -> Unit)? = null
    /**
     * Invoked when any filtered voice lists the notInstalled feature; setup then stops before
     * isInitialized is set.
     */
    var onMissingVoiceData: (() -> Unit)? = null
    /**
     * Receives true when playback is started or resumed from this class and false when
     * onPlayClicked pauses; jumps, skips, rate and voice changes do not report.
     */
    var onPlaybackChanged: ((isSpeaking: Boolean) -> Unit)? = null

    /**
     * Created by initTts; touching it before that throws, because it is lateinit.
     */
    lateinit var tts: SpeechEngine
    /**
     * Full text of the current article; progress indexes into it for resume, jump and skip.
     */
    private var lastText: String = ""

    private fun onTtsInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            Logger2.a("Audio -> TextToSpeech.OnInitListener SUCCESS")
            Logger2.a("Audio -> tts.engines=${tts.engines}")
            Logger2.a("Audio -> tts.defaultEngine=${tts.defaultEngine}")

            var speechRate = 1.5f
            // A stored rate of -1 means none was chosen yet; 1.5 is then used and written back, so
            // later reads find a real value.
            val useDefaultSpeechRate = preferencesHelper.audioTtsSpeechRate == -1f

            if (!useDefaultSpeechRate) {
                speechRate = preferencesHelper.audioTtsSpeechRate
            } else {
                // Default speech rate
                preferencesHelper.audioTtsSpeechRate = speechRate
            }

            Logger2.a("Audio -> speechRate: $speechRate")
            tts.setSpeechRate(speechRate)

            val locale = Locale.getDefault()
            val result = tts.isLanguageAvailable(locale)
            Logger2.a("Audio -> Language isLanguageAvailable=$result")

            // Any result not listed below is left unhandled, so isInitialized stays false.
            when (result) {
                TextToSpeech.LANG_NOT_SUPPORTED -> {
                    Toast.makeText(
                        context,
                        R.string.articlereader_tts_language_not_supported,
                        Toast.LENGTH_LONG
                    ).show()
                    Logger2.c("Audio -> Language: This Language is not supported")
                }

                TextToSpeech.LANG_AVAILABLE,
                TextToSpeech.LANG_COUNTRY_AVAILABLE,
                TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> {
                    Logger2.a("Audio -> Language: SUPPORTED, locale=$locale")

                    try {
                        // A rejected locale is only logged; setup continues with the engine's
                        // current language.
                        tts.setLanguage(locale)
                    } catch (e: IllegalArgumentException) {
                        // Some devices reject setting the language
                        Logger2.e(
                            e,
                            "Samsung-bug on some devices, can't set languagelocale: ${e.message}"
                        )
                    }

                    var voices: List<Voice>? = null
                    try {
                        // Only German voices that work offline
                        @Suppress("DEPRECATION")
                        voices = tts.voices
                            .filter {
                                // Keeps voices whose language is de, whatever their country, and
                                // that need no network; the device locale checked above does not
                                // affect this filter.
                                it.locale.language.equals("de", ignoreCase = true)
                                        && !it.isNetworkConnectionRequired
                            }
                        Logger2.a("Audio -> Voices: $voices")

                        // One voice missing its data is enough to abort; the caller learns of it
                        // through onMissingVoiceData, and isInitialized stays false, so no text is
                        // spoken.
                        val hasMissingData = voices.any { it.features.contains("notInstalled") }
                        if (hasMissingData) {
                            onMissingVoiceData?.invoke()
                            return
                        }

                        Logger2.a("Audio -> Voices: tts.voice: ${tts.voice}")

                        // Get available voices
                        val currentVoice = when {
                            // Example: stored name empty → the first voice is used and its name
                            // saved; stored name not among the filtered voices → the first voice
                            // is used and replaces the stored name; stored name found → that voice
                            // is kept.
                            voices.isNotEmpty() -> {
                                val currentVoiceFromVoices = voices[0]

                                // Get saved current voice from the user preferences
                                val currentVoiceFromPreferences =
                                    preferencesHelper.audioTtsCurrentVoice.isNotEmpty()

                                // In case of no voice was saved, use voice from voices list,
                                // otherwise use saved current voice
                                if (!currentVoiceFromPreferences) {
                                    preferencesHelper.audioTtsCurrentVoice = currentVoiceFromVoices?.name
                                    currentVoiceFromVoices
                                } else {
                                    val matchingVoice =
                                        voices.firstOrNull { it.name == preferencesHelper.audioTtsCurrentVoice }
                                    matchingVoice ?: currentVoiceFromVoices.apply {
                                        preferencesHelper.audioTtsCurrentVoice = this?.name
                                    }
                                }
                            }

                            else -> {
                                Logger2.i("Audio -> Voices: currentVoice is set to tts.voice!")
                                // With no offline German voice the engine's current voice is used;
                                // if that is null, nothing is set or saved below.
                                tts.voice // default voice from TTS engine
                            }
                        }

                        Logger2.a("Audio -> Voices: currentVoice: $currentVoice")

                        currentVoice?.let {
                            tts.setVoice(it)

                            // If a preferred voice has been set -> save the name to the preferences
                            preferencesHelper.audioTtsCurrentVoice = it.name
                        }

                        // Halts any speech already queued on the engine before playback is
                        // requested.
                        tts.stop()

                    } catch (e: IllegalArgumentException) {
                        Logger2.i("Audio -> IllegalArgumentException java.lang.IllegalArgumentException: Invalid int: OS")
                        // Voices listed before the exception are discarded, so listeners get an
                        // empty list, yet initialization still completes.
                        voices = emptyList()
                    }

                    isInitialized = true
                    onVoicesLoaded?.invoke(voices ?: emptyList())
                }

                TextToSpeech.LANG_MISSING_DATA -> {
                    Logger2.a("Audio -> Language MISSING_DATA ... require data...")
                    // The new-task flag is required because the context may not be an Activity.
                    // isInitialized stays false here, and nothing in this class re-runs
                    // initialization after the data is installed.
                    context.startActivity(Intent().apply { action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA; flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                }
            }
        } else {
            Logger2.i("Audio -> TextToSpeech.OnInitListener ERROR")
            onInitFailed?.invoke()
        }
    }

    /**
     * Must run before any other method. Creating the engine starts asynchronous setup; onTtsInit
     * is called later with the status, so isInitialized is false in between.
     */
    fun initTts() {
        isInitialized = false

        tts = SpeechEngine(
            context = context,
            initListener = { status ->
                onTtsInit(status)
            },
            preferencesHelper = preferencesHelper
        )
    }

    /**
     * Stores the text in every case but speaks only when autoStart is true. progress is not reset
     * here, so an earlier offset is still reported through onProgress.
     */
    fun prepareText(id: String, text: String, autoStart: Boolean) {
        Logger2.a("Audio -> initTTS: id $id, autoStart: $autoStart")
        lastText = text

        if (autoStart) {
            tts.startTts(
                id = id,
                text = text,
                start = autoStart,
                maxCharCount = text.length
            )

            onPlaybackChanged?.invoke(true)
        }
    }

    /**
     * Speech restarts from lastText.substring(index) while progress keeps the absolute offset.
     * Example: progress 120 → progress 70 and speech restarts at character 70; progress 30 → index
     * -20, so progress becomes 0 and the whole text is read.
     */
    fun jumpBackwards() {
        Logger2.a("jump50CharsBackwards() - Current index: %s", tts.progress)

        val index = tts.progress - 50

        // Case 1: backwards jump can be executed
        if (index >= 0) {
            tts.progress -= 50
            tts.startTts(tts.currentUtteranceId, lastText.substring(index), true, lastText.length)
        } else {
            // Case 2: jump to start of the text
            tts.progress = 0
            tts.startTts(tts.currentUtteranceId, lastText, true, lastText.length)
        }
    }

    /**
     * Choosing an item always restarts at offset 0.
     */
    fun onListItemClicked(id: String, text: String) {
        Logger2.a("Audio -> listItemClicked $id")
        lastText = text

        tts.progress = 0

        // Clearing the timestamps keeps a later play click from treating the new article as
        // interrupted.
        if (tts.isSpeaking || tts.isReadingInterrupted()) {
            tts.stop()
            tts.resetTimestamps()
        }

        tts.startTts(
            id = id,
            text = text,
            start = true,
            maxCharCount = text.length
        )

        onPlaybackChanged?.invoke(true)
    }

    /**
     * Acts as a toggle: while speaking it pauses; when paused mid-text, with both timestamps set,
     * it resumes from progress; otherwise it starts from the beginning.
     */
    fun onPlayClicked(id: String, text: String) {
        Logger2.a("Audio -> playButtonClicked $id")
        lastText = text

        when {
            tts.isSpeaking -> {
                tts.pauseTts()
                onPlaybackChanged?.invoke(false)

            }

            tts.isReadingInterrupted() -> {
                // At or past the end nothing is queued, yet listeners still receive true.
                if (tts.progress < lastText.length) {
                    tts.resumeTts(lastText.substring(tts.progress))
                }

                onPlaybackChanged?.invoke(true)
            }

            else -> {
                tts.progress = 0
                tts.startTts(
                    id = id,
                    text = text,
                    start = true,
                    maxCharCount = text.length
                )

                onPlaybackChanged?.invoke(true)
            }
        }
    }

    /**
     * pauseTts always sets paused, so resumeTts here starts speech from progress whenever text
     * remains, even if nothing was playing before. The rate is saved in every case.
     */
    fun setSpeechRate2(speechRate: Float) {
        tts.pauseTts()
        tts.setSpeechRate(speechRate)
        preferencesHelper.audioTtsSpeechRate = speechRate

        // If still some text to read
        if (tts.progress < lastText.length) {
            tts.resumeTts(lastText.substring(tts.progress))
        }
    }

    /**
     * Same stop-and-respeak pattern as the rate change; the voice name is saved so the next
     * onTtsInit selects this voice again if it is still offered.
     */
    fun setVoice2(voice: Voice) {
        Logger2.a("Audio -> Voices: setVoice: $voice")
        tts.pauseTts()
        tts.voice = voice
        preferencesHelper.audioTtsCurrentVoice = voice.name

        // If still some text to read
        if (tts.progress < lastText.length) {
            tts.resumeTts(lastText.substring(tts.progress))
        }
    }

    /**
     * Example: progress 100 of a 400-character text → progress 150, speaking from 150; progress
     * 380 → 430 is not below 400, so nothing happens.
     */
    fun skipForward() {
        Logger2.a("skip10Words() - Current index: %s", tts.progress)

        val index = tts.progress + 50

        // Only execute the skipping mechanism if not at the end of the text already
        if (index < lastText.length) {
            tts.progress += 50
            tts.startTts(tts.currentUtteranceId, lastText.substring(index), true, lastText.length)
        }
    }

    //region Stop
    fun stop2() {
        // Clearing pauseTimestamp before stopping makes isReadingInterrupted false, so the next
        // play click restarts from the beginning instead of resuming.
        tts.pauseTimestamp = 0
        tts.stop()
    }
    //endregion

    inner class SpeechEngine(
        context: Context,
        initListener: TextToSpeech.OnInitListener,
        preferencesHelper: AppPreferences
    ) : TextToSpeech(context, initListener, "com.google.android.tts") {

        /**
         * Absolute character offset into the outer lastText. It is advanced by onRangeStart and
         * moved by the outer class's jumps, skips and resets.
         */
        var progress = 0
        /**
         * The same id is used for every chunk queued by speakTts, so listener callbacks cannot
         * tell chunks apart.
         */
        var currentUtteranceId = ""

        var onPausedChanged: ((Boolean) -> Unit)? = null
        var onProgress: ((int: Int, maxCharCount: Int) -> Unit)? = null
        var onSpeechDone: (() -> Unit)? = null

        /**
         * Upper bound passed to splitText; texts of 500 characters or fewer are queued whole.
         */
        private val chunkSize = 500
        /**
         * Holds the last scheduled speak action, so that pauseTts can remove it if it was posted
         * but has not run yet.
         */
        private var speakRunnable = Runnable { }
        var readingStartTime = 0L
            set(value) {
                Logger2.a("Audio -> setTTSStartTimestamp ($value)")
                field = value
            }
        /**
         * Set by pauseTts only while speech is running; together with readingStartTime it marks an
         * interrupted reading.
         */
        var pauseTimestamp = 0L
            set(value) {
                Logger2.a("Audio -> setTTSPauseTimestamp ($value)")
                field = value
            }
        /**
         * Guards resumeTts: a resume without a preceding pauseTts only notifies listeners and
         * speaks nothing.
         */
        private var paused = false
        private lateinit var textChunksToBeRead: MutableList<String>

        /**
         * Main-looper handler: resumed speech is posted, so it runs on the main thread after the
         * current call returns.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Chunks are rebuilt on every call; the first flushes whatever the engine had queued, and
         * the rest are appended in order. With start false the text is split but nothing is
         * spoken.
         */
        @Suppress("DEPRECATION")
        fun speakTts(text: String, start: Boolean) {
            Logger2.f("Audio -> speakTTS - start: $start, text: $text")
            createReadingChunks(text)

            if (start) {
                for ((index, speakText) in textChunksToBeRead.withIndex()) {
                    Logger2.f("Audio -> speakTTS, add to queue: $speakText")
                    speak(
                        speakText,
                        if (index == 0) QUEUE_FLUSH else QUEUE_ADD,
                        Bundle(),
                        currentUtteranceId
                    )
                }
            }
        }

        private fun createReadingChunks(text: String) {
            Logger2.a("Audio -> createReadingChunks")
            textChunksToBeRead = mutableListOf()

            // Example: a 1200-character text goes through splitText, while one of exactly 500
            // characters becomes a single chunk.
            if (text.length > chunkSize) {
                splitText(chunkSize, text).forEach {
                    Logger2.a("Audio -> createReadingChunks: $it")
                    textChunksToBeRead.add(it)
                }
            } else {
                textChunksToBeRead.add(text)
            }

            Logger2.a("Audio -> createReadingChunks: textToSpeechBuilder.size=${textChunksToBeRead.size}")
        }

        /**
         * True only after an utterance started and a pause was recorded while speaking; onDone and
         * resetTimestamps clear it.
         */
        fun isReadingInterrupted() = (readingStartTime > 0 && pauseTimestamp > 0).also { result ->
            Logger2.a("Audio -> isReadingInterrupted $result")
        }

        fun pauseTts() {
            Logger2.a("Audio -> pauseTTS")
            paused = true
            handler.removeCallbacks(speakRunnable)
            handler.removeMessages(1)

            if (isSpeaking) {
                pauseTimestamp = System.currentTimeMillis()
            }

            // stop() drops the engine's queue, so the remaining chunks are not kept; resuming
            // re-speaks the text from progress.
            stop()

            onPausedChanged?.invoke(false)
        }

        fun resetTimestamps() {
            readingStartTime = 0
            pauseTimestamp = 0
        }

        /**
         * withText must already be cut at progress by the caller.
         */
        fun resumeTts(withText: String) {
            Logger2.a("Audio -> resumeTTS")

            if (paused) {
                speakRunnable = Runnable { speakTts(text = withText, start = true) }
                handler.post(speakRunnable)
            }

            paused = false
            onPausedChanged?.invoke(true)
        }

        /**
         * Cuts each chunk at the last '.', '?' or '!' at or before start plus chunkSize, else at
         * the last space, else at the limit itself. The cut character is included and each chunk
         * is trimmed. Example with chunkSize 500 and 1200 characters: a '.' at 480 gives
         * characters 0..480 and the next start is 481; the limit is then 981, and so on until it
         * reaches the length and the rest is taken whole.
         */
        fun splitText(chunkSize: Int, string: String): List<String> {
            val textChunks: MutableList<String> = ArrayList()
            var chunkStartIndex = 0 // Inclusive
            var chunkEndIndex = -1 // Exclusive
            val delimiters = charArrayOf('.', '?', '!')

            // Ends once the last branch sets chunkEndIndex to the length; every other pass leaves
            // the end above the start, so the start always moves forward.
            while (chunkEndIndex < string.length) {
                val chunkEndIndexMax = chunkStartIndex + chunkSize

                // If we reach the end of our text -> take the remaining part
                if (chunkEndIndexMax >= string.length) {
                    chunkEndIndex = string.length
                    val lastChunk = string.substring(chunkStartIndex, chunkEndIndex)
                    textChunks.add(lastChunk.trim())
                } else {

                    // Otherwise take the part up to the last sentence end before the limit
                    chunkEndIndex = string.lastIndexOfAny(
                        chars = delimiters,
                        startIndex = chunkEndIndexMax,
                    )

                    // Check if delimiter was found
                    if (chunkEndIndex == -1 || chunkEndIndex <= chunkStartIndex) {
                        // No delimiter found -> Fallback to a space
                        chunkEndIndex =
                            string.lastIndexOfAny(
                                chars = charArrayOf(' '),
                                startIndex = chunkEndIndexMax,
                            )
                    }

                    // No space after the start either -> cut at the limit
                    if (chunkEndIndex <= chunkStartIndex) {
                        // Hard cut: the substring below ends at chunkEndIndexMax inclusive, so
                        // such a chunk holds chunkSize + 1 characters before trimming.
                        chunkEndIndex = chunkEndIndexMax
                    }

                    // Cut the chunk from the whole text
                    val chunk = string.substring(chunkStartIndex, chunkEndIndex + 1)
                    textChunks.add(chunk.trim())
                }

                // Set new start index for next chunk
                chunkStartIndex = chunkEndIndex + 1
            }

            return textChunks
        }

        /**
         * Installs the progress listener and speaks synchronously, unlike resumeTts, which posts.
         * maxCharCount is only passed on to onProgress, so listeners can relate progress to the
         * text length.
         */
        fun startTts(id: String, text: String, start: Boolean, maxCharCount: Int) {
            if (!isInitialized) {
                Logger2.i("Audio -> startTTS: TTS not initialized yet!")
                return
            }

            Logger2.a("Audio -> startTTS (id=$id, start: $start, maxCharCount=$maxCharCount)")

            currentUtteranceId = id
            // Offset of the last range end within the chunk being spoken, shared by the listener
            // callbacks below.
            var startChar = 0

            // Reports the starting offset at once, before any range callback arrives.
            onProgress?.invoke(progress, maxCharCount)

            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onDone(utteranceId: String) {
                    Logger2.a("Audio -> UtteranceProgressListener onDone (currentUtteranceId=$utteranceId) isSpeaking=${isSpeaking}")
                    // Each chunk's completion clears the timestamps; onSpeechDone fires only if
                    // the engine no longer reports speaking at that moment.
                    resetTimestamps()
                    if (!isSpeaking) {
                        onSpeechDone?.invoke()
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String) {
                    Logger2.c(
                        utteranceId,
                        "Audio -> UtteranceProgressListener onError (currentUtteranceId=$utteranceId)"
                    )

                    onPausedChanged?.invoke(false)
                }

                override fun onRangeStart(
                    utteranceId: String?, start: Int, end: Int, frame: Int
                ) {
                    Logger2.a("Audio -> UtteranceProgressListener onRangeStart (currentUtteranceId=$utteranceId), start=$start, end=$end")

                    // Ranges are relative to the chunk being spoken, so only the distance since
                    // the last end is added. Example: ends 6 then 13 in one chunk add 6 and then
                    // 7; onStart resets startChar for the next chunk.
                    progress += end - startChar
                    startChar = end

                    Logger2.a("onRangeStart() - Progress: %s", progress)
                    onProgress?.invoke(progress, maxCharCount)
                }

                override fun onStart(utteranceId: String) {
                    Logger2.a("Audio -> UtteranceProgressListener onStart (currentUtteranceId=$utteranceId), isSpeaking=${isSpeaking}")

                    // Set again as each chunk starts, because onDone of the previous chunk cleared
                    // it; a pause needs this value to count as interrupted.
                    readingStartTime = System.currentTimeMillis()

                    startChar = 0
                }

                override fun onStop(utteranceId: String?, interrupted: Boolean) {
                    Logger2.f("Audio -> UtteranceProgressListener onStop (currentUtteranceId=$utteranceId), interrupted=$interrupted")
                }
            })

            // Kept in speakRunnable so pauseTts can remove it, although here it runs directly
            // rather than being posted.
            speakRunnable = Runnable { speakTts(text, start) }
            speakRunnable.run()
            onPausedChanged?.invoke(true)
        }
    }

    companion object {
    }
}
