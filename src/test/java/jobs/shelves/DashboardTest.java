package jobs.shelves;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard: each widget of the layout shows its content from the stand-in: the issue
 * widgets the issues of their widget configs, the RSS and podcast widgets their feeds, the web view
 * widget its page (a podcast link in it plays the podcast), the offline widget its downloaded page packet; the premium action widget asks
 * for a login when the user is not entitled. The widgets' addresses are those of the app's
 * resources (this machine, port 8089), so the stand-in listens there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DashboardTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void widgetsShowTheStandInsContentAndThePremiumActionAsksForLogin() throws Exception {
        AppStart app = new AppStart();
        MainActivity main = Shelves.toMain(app, "dashboard-udid-0003", true);

        ViewPager2 latest = main.findViewById(R.id.latestissues_viewpager);
        View latestWidget = main.findViewById(R.id.widget_latestissues);
        RecyclerView perMutation = main.findViewById(R.id.widget_latestissues_ads).findViewById(R.id.latestissues_recyclerview);
        ViewPager rss = main.findViewById(R.id.rssfeed_viewpager);
        ViewPager podcasts = main.findViewById(R.id.podcast_viewpager);
        WebView weather = main.findViewById(R.id.widget_webview_wetter).findViewById(R.id.webview);
        File sudoku = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download/widgets/Sudoku/index.html");
        app.until(() -> Shelves.issueIds((RecyclerView) latest.getChildAt(0)).size() == 3 && Shelves.issueIds(perMutation).size() == 3
                && rss.getAdapter() != null && rss.getAdapter().getCount() == 3 && podcasts.getAdapter() != null && podcasts.getAdapter().getCount() > 0
                && shadowOf(weather).getLastLoadedUrl() != null && sudoku.exists(), 30_000, "widgets loaded");

        // latest issues (pager) and latest issue per mutation (list), from the widget configs "neueste" and "je-ausgabe"
        assertEquals("Neueste Ausgaben", ((TextView) latestWidget.findViewById(R.id.widget_latestissues_tv_title)).getText().toString());
        assertEquals(Arrays.asList("1005", "1003", "1004"), Shelves.issueIds((RecyclerView) latest.getChildAt(0)));
        assertEquals("Alle Lokalausgaben", ((TextView) main.findViewById(R.id.widget_latestissues_ads).findViewById(R.id.widget_latestissues_tv_title)).getText().toString());
        assertEquals(Arrays.asList("1006", "1005", "1003"), Shelves.issueIds(perMutation));
        // RSS feed items, podcast feeds, the weather page, the Sudoku page packet
        assertTrue(texts(rss).contains("Kreistag tagt am Montag"));
        assertEquals("Stadtgespr\u00e4ch Folge 3: Das Jubil\u00e4um", texts(podcasts).get(0)); // the feed's newest episode
        assertTrue(shadowOf(weather).getLastLoadedUrl().startsWith(backend.baseUrl() + "widgets/wetter?udid="));
        assertTrue(new String(Files.readAllBytes(sudoku.toPath()), StandardCharsets.UTF_8).contains("<h1>Sudoku</h1>"));
        // the action widgets show their texts
        assertEquals("Magazin-Archiv", ((TextView) main.findViewById(R.id.widget_action_archive).findViewById(R.id.widget_action_title)).getText().toString());

        // an MPS.playPodcast link in the loaded web widget opens the podcast player (its media session cannot run on this host)
        shadowOf((Application) RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(main, APAAudioService.class));
        shadowOf(weather).getWebViewClient().onPageFinished(weather, shadowOf(weather).getLastLoadedUrl());
        shadowOf(weather).getWebViewClient().shouldOverrideUrlLoading(weather, "MPS.playPodcast://?url=" + backend.baseUrl() + "feeds/podcast/stadtgespraech.xml");
        app.await(AudioPodcastActivity.class, 20_000).finish();

        // the premium action widget: not logged in, so the login opens
        main.findViewById(R.id.widget_action_1).performClick();
        app.await(JalsaNoActivity.class, 30_000);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
