package jobs.readers;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;

import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher on a fresh install, onboarding finished, the main screen up. Not a test. */
final class Started {
    /** Services running, held as the system holds them (their binders hold them only weakly). */
    private static final List<APAAudioService> RUNNING = new ArrayList<>();

    final AppStart app = new AppStart();
    final MainActivity main;

    Started() {
        MediaRouting.reset();
        RUNNING.clear();
        // a device with free storage (4 KiB blocks, 400 MB free)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        OnboardingActivity onboarding = (OnboardingActivity) app.launch(OnboardingActivity.class, 60_000);
        onboarding.finishOnboarding();
        main = (MainActivity) app.await(MainActivity.class, 60_000);
    }

    /** The system binds the app's audio service when the app asks (the host binds none by itself). */
    static APAAudioService audioService(Activity any) {
        APAAudioService service = Robolectric.buildService(APAAudioService.class).create().get();
        RUNNING.add(service);
        ComponentName name = new ComponentName(any, APAAudioService.class);
        Intent bind = new Intent("android.media.browse.MediaBrowserService").setComponent(name);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        return service;
    }

    /** The text-to-speech engine of the device: German with one offline voice; binds once the app creates it. */
    static SpeechEngine ttsEngineBound(AppStart app) {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-deb-local", Locale.GERMANY, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        app.until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null, 5_000, "speech engine asked for");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        SpeechEngine engine = (SpeechEngine) Shadow.extract(tts);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    /** Opens issue 1004 on the main screen (downloaded first when asked) and waits for its first article. */
    static ArticleReaderActivity openArticles(AppStart app, MainActivity main, boolean download) {
        fragment(main, DashboardFragment.class).openIssueWithParameters("1004", null, null, -1);
        ArticleReaderActivity reader = (ArticleReaderActivity) app.await(ArticleReaderActivity.class, download ? 60_000 : 20_000);
        app.until(() -> reader.getCurrentNewsItem() != null, 10_000, "article shown");
        return reader;
    }

    /** Opens the reader's menu and taps the entry with the title. */
    static void menu(AppStart app, Activity reader, int title) {
        shadowOf(reader).clickMenuItem(R.id.menu_popupmenu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) withText(popup.getContentView(), reader.getString(title)).getParent()).performClick();
        settle(app, 300);
    }

    /** The title of the audio service's notification, or null while it shows none. */
    static String notificationTitle(APAAudioService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Chooses the entry of the main screen's navigation drawer. */
    static void drawer(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Lets the app run for the time given. */
    static void settle(AppStart app, long millis) {
        long end = System.currentTimeMillis() + millis;
        app.until(() -> System.currentTimeMillis() > end, millis + 5_000, "time passed");
    }

    /** The first shown fragment of the activity that is of the type. */
    static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** The view under root showing the text, or null. */
    static View withText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's speech engine: an utterance is spoken (started) until the test lets it end, as
     * a real engine takes its time; the host's engine ends each at once and never reports speaking.
     */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        final List<String> spoken = new ArrayList<>();
        private String utterance;
        /** The voice data of the language is not installed on the device. */
        static boolean dataMissing;

        @Implementation
        protected int isLanguageAvailable(Locale locale) {
            return dataMissing ? TextToSpeech.LANG_MISSING_DATA : super.isLanguageAvailable(locale);
        }

        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            spoken.add(text.toString());
            utterance = utteranceId;
            // as a device's engine, which tells no one when the app set no progress listener
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getUtteranceProgressListener() != null) {
                    getUtteranceProgressListener().onStart(utteranceId);
                }
            });
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected boolean isSpeaking() {
            return utterance != null;
        }

        @Implementation
        protected int stop() {
            utterance = null;
            return super.stop();
        }

        /** The utterance being spoken comes to its end. */
        void finish() {
            String done = utterance;
            utterance = null;
            getUtteranceProgressListener().onDone(done);
        }

        String last() {
            return spoken.isEmpty() ? "" : spoken.get(spoken.size() - 1);
        }
    }

    /**
     * The host's WebView renders nothing; this one at least finishes loading the pages asked for
     * (page started, committed, finished), as a web engine would. Script URLs load no page.
     */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        private String pageUrl;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url.startsWith("javascript:")) {
                performNoPageLoadClientCallbacks();
            } else {
                pageUrl = url;
                performSuccessfulPageLoadClientCallbacks();
            }
            super.loadUrl(url, headers);
        }

        /** The page shown; scripts run on it do not change it. */
        @Implementation
        protected String getUrl() {
            return pageUrl;
        }

        @Implementation
        protected void loadUrl(String url) {
            loadUrl(url, null);
        }
    }
}
