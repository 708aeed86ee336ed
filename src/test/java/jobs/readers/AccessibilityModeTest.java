package jobs.readers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.accessibility.AccessibilityShelfFragment;
import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With TalkBack switched on the app offers its accessibility mode; taken, the main screen
 * shows the text shelf (the first shelf row of the user's region, Landkreis Dieburg); the free issue
 * 1004 chosen there is downloaded and opens as the text issue view with its ressorts; a ressort's
 * articles are read aloud (the audio service's notification, Android TextToSpeech under the host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE-w360dp-h1600dp", shadows = {Started.SpeechEngine.class, MediaRouting.Session.class, MediaRouting.Controller.class,
        MediaRouting.Controls.class})
public class AccessibilityModeTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void textShelfTextIssueAndReadAloud() throws Exception {
        Started started = new Started();
        AppStart app = started.app;
        APAAudioService service = Started.audioService(started.main);

        // the user's region: Landkreis Dieburg (its first shelf row holds the free issue 1004)
        Started.drawer(started.main, R.id.nav_regions);
        RegionsActivity regions = (RegionsActivity) app.await(RegionsActivity.class, 10_000);
        app.until(() -> contentDescribed(regions.getWindow().getDecorView(), "Landkreis Dieburg") != null, 10_000, "regions listed");
        contentDescribed(regions.getWindow().getDecorView(), "Landkreis Dieburg").performClick();
        regions.findViewById(R.id.region_next).performClick();
        app.until(regions::isFinishing, 10_000, "regions screen closed");

        // TalkBack switched on: the app offers its accessibility mode, the user takes it always
        AccessibilityManager accessibility = (AccessibilityManager) started.main.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000, "accessibility dialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.list_view);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        app.until(() -> started.main.getSupportFragmentManager().findFragmentByTag("MAIN_ACCESSIBILITYSHELF") != null, 5_000, "text shelf");
        AccessibilityShelfFragment shelf = (AccessibilityShelfFragment) started.main.getSupportFragmentManager().findFragmentByTag("MAIN_ACCESSIBILITYSHELF");
        RecyclerView issues = shelf.requireView().findViewById(R.id.recyclerview);
        app.until(() -> issues.getChildCount() == 2, 20_000, "issues of the text shelf");
        TextView free = issues.getChildAt(1).findViewById(R.id.accessibility_shelf_issuename);
        assertEquals("Freitag, 03. Mai 2024", free.getText().toString());

        // the issue (downloaded first) opens as the text issue view: its ressorts
        free.performClick();
        AccessibilityIssueActivity issue = (AccessibilityIssueActivity) app.await(AccessibilityIssueActivity.class, 60_000);
        RecyclerView ressorts = issue.findViewById(R.id.recycler_view);
        app.until(() -> ressorts.getChildCount() > 0, 10_000, "ressorts shown");
        assertEquals("Dieburg Probeausgabe 03.05.2024", ((TextView) issue.findViewById(R.id.accessibility_issue_header)).getText().toString());
        assertEquals(2, ressorts.getChildCount());
        TextView vereine = ressorts.getChildAt(1).findViewById(R.id.accessibility_issue_ressort_wrapper);
        assertEquals("Vereine, Seite 2 bis 2, 1 Artikel", vereine.getText().toString());

        // the ressort's articles read aloud (with TalkBack on, playing starts on the play button)
        vereine.performClick();
        AudioTTSActivity player = (AudioTTSActivity) app.await(AudioTTSActivity.class, 10_000);
        Started.SpeechEngine tts = Started.ttsEngineBound(app);
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.audio_recyclerview)).getAdapter().getItemCount());
        app.until(() -> "Feuerwehr lädt zum Tag der offenen Tür".equals(Started.notificationTitle(service)), 5_000, "notification of the article");
        player.findViewById(R.id.audio_btn_play).performClick();
        app.until(tts::isSpeaking, 5_000, "read aloud");
        assertTrue(tts.last().startsWith("Feuerwehr lädt zum Tag der offenen Tür\n"));
    }

    private static View contentDescribed(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = contentDescribed(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
