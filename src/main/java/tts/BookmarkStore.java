package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Reads text aloud with the system text-to-speech engine (the article reader's path for Android
 * versions before 8.0). Text longer than the engine accepts at once is queued in parts.
 */
public class BookmarkStore {

    private final Context context;
    private TextToSpeech textToSpeech;

    public BookmarkStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the engine; the listener, if given, is told when it is ready. The engine is bound to
     * the application context, never to the given activity.
     */
    public void initialize(Context context, final TextToSpeech.OnInitListener listener) {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
    }

    /** Speaks the text, replacing whatever is being spoken. Does nothing before initialize. */
    public void speak(String text) {
        if (textToSpeech == null || text == null) {
            return;
        }
        int max = TextToSpeech.getMaxSpeechInputLength();
        int queueMode = TextToSpeech.QUEUE_FLUSH;
        for (int start = 0; start < text.length(); start += max) {
            String part = text.substring(start, Math.min(text.length(), start + max));
            textToSpeech.speak(part, queueMode, null, "part" + start);
            queueMode = TextToSpeech.QUEUE_ADD;
        }
    }

    public boolean isSpeaking() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }

    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
