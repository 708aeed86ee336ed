package jobs.readers;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.PodcastProgress;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The podcast of the dashboard's podcast widget: its episodes, play, pause and seek through
 * the audio service, the position stored on leaving; opened again from an MPS.playPodcast link
 * (in the in-app browser) it resumes there. The widget's feed address is the app's resource (this
 * machine, port 8089), so the stand-in listens there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = {MediaRouting.Session.class, MediaRouting.Controller.class, MediaRouting.Controls.class})
public class PodcastTest {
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
    public void episodesPlayPauseSeekAndResume() throws Exception {
        // the device's media player knows the episodes' audio (the stand-in's enclosures)
        String[][] episodes = {{"pod-1", "2"}, {"pod-2", "3"}, {"pod-3", "2"}};
        for (String[] episode : episodes) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "media/" + episode[0] + ".wav?seconds=" + episode[1]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(episode[1]) * 1000, 10));
        }
        Started started = new Started();
        AppStart app = started.app;
        APAAudioService service = Started.audioService(started.main);

        ViewPager podcasts = started.main.findViewById(R.id.podcast_viewpager);
        app.until(() -> podcasts.getChildCount() > 0, 30_000, "podcast widget filled");
        podcasts.getChildAt(0).performClick();
        AudioPodcastActivity player = (AudioPodcastActivity) app.await(AudioPodcastActivity.class, 20_000);
        View root = player.findViewById(R.id.audio_root);
        app.until(() -> root.getVisibility() == View.VISIBLE, 10_000, "player shown");
        assertEquals(4, ((RecyclerView) player.findViewById(R.id.audio_recyclerview)).getAdapter().getItemCount()); // the podcast's section, its episodes
        assertEquals("Der Podcast der Lokalredaktion.", ((TextView) player.findViewById(R.id.audio_tv_current_date)).getText().toString());
        assertEquals("Folge 3: Das Jubiläum", ((TextView) player.findViewById(R.id.audio_tv_current_title)).getText().toString());
        View play = player.findViewById(R.id.audio_btn_play);
        SeekBar position = player.findViewById(R.id.audio_seekbar);

        // play, pause: the position is stored
        play.performClick();
        app.until(() -> player.getString(R.string.audio_contentdescription_pause).contentEquals(play.getContentDescription()), 5_000, "playing");
        Started.settle(app, 300);
        play.performClick();
        app.until(() -> player.getString(R.string.audio_contentdescription_play).contentEquals(play.getContentDescription()), 5_000, "paused");
        assertTrue(progress("pod-3") > 0);

        // the notification swiped away stops the player (its delete intent); play starts it again
        new MediaControllerCompat(player, service.getSessionToken()).getTransportControls().stop();
        app.until(() -> player.getString(R.string.audio_contentdescription_play).contentEquals(play.getContentDescription()), 5_000, "stopped");
        play.performClick();
        app.until(() -> player.getString(R.string.audio_contentdescription_pause).contentEquals(play.getContentDescription()), 5_000, "playing after the stop");
        play.performClick();
        app.until(() -> player.getString(R.string.audio_contentdescription_play).contentEquals(play.getContentDescription()), 5_000, "paused again");

        // seek (while paused), leave the player: the new position is stored
        SeekBar.OnSeekBarChangeListener drag = shadowOf(position).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(position);
        position.setProgress(1500);
        drag.onStopTrackingTouch(position);
        Started.settle(app, 300);
        player.onBackPressed();
        app.destroy(player);
        assertEquals(1500, progress("pod-3"));
        // the service stopped with the player; the next player gets a new one
        Started.audioService(started.main);

        // opened again from an MPS.playPodcast link in the in-app browser (the drawer's website entry): resumed there
        Started.drawer(started.main, R.id.nav_website);
        InAppWebViewActivity browser = (InAppWebViewActivity) app.await(InAppWebViewActivity.class, 20_000);
        WebView page = browser.findViewById(R.id.inapp_webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "MPS.playPodcast://?url=" + backend.baseUrl() + "feeds/podcast/stadtgespraech.xml");
        AudioPodcastActivity again = (AudioPodcastActivity) app.await(AudioPodcastActivity.class, 20_000);
        SeekBar resumed = again.findViewById(R.id.audio_seekbar);
        app.until(() -> again.findViewById(R.id.audio_root).getVisibility() == View.VISIBLE, 10_000, "player shown again");
        again.findViewById(R.id.audio_btn_play).performClick();
        app.until(() -> resumed.getProgress() >= 1500, 5_000, "playing on from the stored position");
    }

    private static int progress(String guid) {
        PodcastProgress stored = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication()).getMultishelfRowDao().findByGuid(guid);
        return stored == null ? 0 : stored.getProgress();
    }
}
