package jobs.readers;

import android.app.Notification;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import app.config.AppPreferences;
import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloaded issue 1004 read aloud from the article reader's menu: the playlist of its
 * sections and articles, the current article spoken (Android TextToSpeech under the host), the
 * audio service's notification, speed and auto-advance in the player's settings, pause and next
 * from the notification's buttons; a long text spoken in pieces, the speed changed before anything
 * was spoken, and an engine without the language's voice data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE", shadows = {Started.PageLoadingWebView.class, Started.SpeechEngine.class, MediaRouting.Session.class,
        MediaRouting.Controller.class, MediaRouting.Controls.class})
public class ReadAloudTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Notification.Action action(APAAudioService service, int title) {
        for (Notification.Action action : shadowOf(service).getLastForegroundNotification().actions) {
            if (RuntimeEnvironment.getApplication().getString(title).contentEquals(action.title)) {
                return action;
            }
        }
        return null;
    }

    /** The user taps the notification's button. */
    private static void tap(APAAudioService service, int title) throws Exception {
        action(service, title).actionIntent.send();
    }

    private static DialogFragment settings(AudioTTSActivity player) {
        return (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("AudioSettingsBottomSheet");
    }

    @Test
    public void articlesReadAloudWithTheNotification() throws Exception {
        Started started = new Started();
        AppStart app = started.app;
        APAAudioService service = Started.audioService(started.main);
        AppPreferences preferences = new AppPreferences(started.main);
        preferences.setPreferredViewerType(preferences.htmlViewerKey);
        // downloaded and opened once; the reader reads aloud an issue it found fully downloaded
        ArticleReaderActivity reader = Started.openArticles(app, started.main, true);
        reader.onBackPressed();
        reader = Started.openArticles(app, started.main, false);

        Started.menu(app, reader, R.string.articlereader_menu_audioreader);
        AudioTTSActivity player = (AudioTTSActivity) app.await(AudioTTSActivity.class, 10_000);
        Started.SpeechEngine tts = Started.ttsEngineBound(app);
        RecyclerView playlist = player.findViewById(R.id.audio_recyclerview);
        assertEquals(4, playlist.getAdapter().getItemCount());
        app.until(() -> tts.isSpeaking() && "Dieburg plant neues Baugebiet".equals(Started.notificationTitle(service)), 5_000, "first article spoken");
        assertTrue(tts.last().startsWith("Dieburg plant neues Baugebiet\n"));

        // settings: slower speech (the rest of the article is spoken again at it), no automatic next article
        shadowOf(player).clickMenuItem(R.id.menu_settings);
        app.until(() -> settings(player) != null && settings(player).getDialog() != null, 5_000, "settings shown");
        View sheet = settings(player).getDialog().findViewById(R.id.audio_settings_seekbar).getRootView();
        SeekBar speed = sheet.findViewById(R.id.audio_settings_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(speed).getOnSeekBarChangeListener();
        // touched and let go where it stands: the rate of the step shown (the default 1.5 shows as 1.6)
        drag.onStartTrackingTouch(speed);
        drag.onStopTrackingTouch(speed);
        assertEquals(1.6f, preferences.getAudioTtsSpeechRate(), 0.001f);
        drag.onStartTrackingTouch(speed);
        speed.setProgress(4);
        drag.onProgressChanged(speed, 4, true);
        drag.onStopTrackingTouch(speed);
        ((SwitchCompat) sheet.findViewById(R.id.audio_settings_automaticstart_nextarticle)).performClick();
        assertEquals(0.8f, preferences.getAudioTtsSpeechRate(), 0.001f);
        assertFalse(preferences.isAudioTtsAutostartNextArticle());
        settings(player).dismiss();
        Started.settle(app, 300);
        assertTrue(tts.isSpeaking());

        // pause and play again, next and previous, from the notification's buttons
        tap(service, R.string.audio_notification_pause);
        app.until(() -> !tts.isSpeaking() && action(service, R.string.audio_notification_play) != null, 5_000, "paused");
        tap(service, R.string.audio_notification_play);
        app.until(() -> tts.isSpeaking() && action(service, R.string.audio_notification_pause) != null, 5_000, "playing again");
        tap(service, R.string.audio_notification_next);
        app.until(() -> "Feuerwehr lädt zum Tag der offenen Tür".equals(Started.notificationTitle(service)), 5_000, "next article");
        app.until(() -> tts.last().startsWith("Feuerwehr lädt zum Tag der offenen Tür\n"), 5_000, "next article spoken");
        tts.finish();
        Started.settle(app, 2_000);
        assertEquals("Feuerwehr lädt zum Tag der offenen Tür", Started.notificationTitle(service));
        tap(service, R.string.audio_notification_previous);
        app.until(() -> "Dieburg plant neues Baugebiet".equals(Started.notificationTitle(service)) && tts.isSpeaking(), 5_000, "previous article");

        // a text with 500 characters without a space or a sentence end after its start is cut at the limit
        String word = "x".repeat(600);
        player.getTtsHelper().onListItemClicked("long", "A b." + word);
        assertEquals(List.of("A b.", word.substring(99), word.substring(501)), tts.spoken.subList(tts.spoken.size() - 3, tts.spoken.size()));

        // without autostart: the speed changed before anything was spoken speaks the article at it
        preferences.setAudioTtsAutostartOnCreate(false);
        AudioTTSActivity second = reopen(app, reader, player, tts);
        Started.SpeechEngine quiet = Started.ttsEngineBound(app);
        Started.settle(app, 300);
        assertFalse(quiet.isSpeaking());
        shadowOf(second).clickMenuItem(R.id.menu_settings);
        app.until(() -> settings(second) != null && settings(second).getDialog() != null, 5_000, "settings shown");
        speed = settings(second).getDialog().findViewById(R.id.audio_settings_seekbar);
        drag = shadowOf(speed).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(speed);
        speed.setProgress(6);
        drag.onProgressChanged(speed, 6, true);
        drag.onStopTrackingTouch(speed);
        app.until(quiet::isSpeaking, 5_000, "spoken at the new speed");
        assertEquals(1.2f, preferences.getAudioTtsSpeechRate(), 0.001f);

        // the engine lacks the language's voice data: the engine's installer is opened
        settings(second).dismiss();
        Started.SpeechEngine.dataMissing = true;
        try {
            reopen(app, reader, second, quiet);
            Started.ttsEngineBound(app);
            app.until(() -> app.sent.stream().anyMatch(i -> TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA.equals(i.getAction())), 5_000, "installer opened");
        } finally {
            Started.SpeechEngine.dataMissing = false;
        }
    }

    /** Leaves the player and opens it again from the reader's menu, with a new speech engine. */
    private static AudioTTSActivity reopen(AppStart app, ArticleReaderActivity reader, AudioTTSActivity player, Started.SpeechEngine old) {
        player.onBackPressed();
        app.destroy(player);
        Started.menu(app, reader, R.string.articlereader_menu_audioreader);
        AudioTTSActivity next = (AudioTTSActivity) app.await(AudioTTSActivity.class, 10_000);
        app.until(() -> Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance()) != old, 5_000, "new speech engine");
        return next;
    }
}
