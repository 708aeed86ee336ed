package app.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.cxense.cxensesdk.CxenseSdk;
import com.cxense.cxensesdk.model.Event;
import com.cxense.cxensesdk.model.PerformanceEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.MapBuilder;
import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;
import timber.log.Timber;
import webtrekk.android.sdk.Webtrekk;

/**
 * An event logged through StatisticsManager reaches every tracker whose setting is on (once the
 * privacy dialog was shown) and none that is switched off. Firebase is seen through the app's own
 * log line, Mapp, Cxense and INFOnline through their stand-ins. (The MPS analytics worker is not
 * created here: its API key is kept only in the encrypted preferences, which need the Android
 * keystore that Robolectric lacks; MpsAnalyticsStatisticWorkerTest covers it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsManagerTest {

    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private AppPreferences prefs;
    private StatisticsManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // sendLog runs the dispatch on Schedulers.io(); run it on the calling thread
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Logger2.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        try {
            WorkManager.initialize(app, new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build());
        } catch (IllegalStateException alreadyInitialized) {
            // an earlier test of this run set it up
        }

        prefs = new AppPreferences(app);
        prefs.setPrivacyDialogShown(true);
        prefs.setFirebaseLoggingEnabled(true);
        prefs.setMappLoggingEnabled(true);
        prefs.setCxenseLoggingEnabled(true);
        prefs.setOewaLoggingEnabled(true);

        // data manager, device and file helpers are only needed for events naming an issue
        manager = new StatisticsManager(app, null, prefs, new AppConfig(app), null, null, null, WorkManager.getInstance(app));
        manager.initStatisticWorkers();
    }

    @After
    public void tearDown() {
        Timber.uprootAll();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void logReading() {
        manager.logEventWithMap(TrackingEvent.TimedPresentArticle, MapBuilder.mapOf(TrackingParameter.duration, "12.5"));
        manager.logEvent(TrackingEvent.PresentArticle);
    }

    private int firebaseEvents() {
        int n = 0;
        for (String line : new ArrayList<>(log)) {
            if (line.startsWith("STATISTIC -> Firebase logEvent: TimedPresentArticle")) n++;
        }
        return n;
    }

    private int cxenseReadingEvents() {
        int n = 0;
        for (Event e : CxenseSdk.getInstance().getPushedEvents()) {
            if (e instanceof PerformanceEvent && "TimedPresentArticle".equals(((PerformanceEvent) e).getType())) n++;
        }
        return n;
    }

    private int mappPages() {
        int n = 0;
        for (Webtrekk.TrackedRequest r : Webtrekk.getInstance().getTrackedRequests()) {
            if (r.page && "ePaper / Artikel".equals(r.params.get("cp" + app.getString(at.apa.pdfwlclient.vrm_darmstaedterecho.R.string.pageType)))) n++;
        }
        return n;
    }

    private int oewaViews() {
        int n = 0;
        for (IOLEvent e : IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents()) {
            if (e.getCategory().startsWith("RedCont/Nachrichten/Sonstiges/")) n++;
        }
        return n;
    }

    @Test
    public void eventReachesEachEnabledTrackerAndNoneSwitchedOff() {
        int firebase = firebaseEvents(), cxense = cxenseReadingEvents(), mapp = mappPages(), oewa = oewaViews();

        logReading();

        assertEquals(firebase + 1, firebaseEvents());
        assertEquals(cxense + 1, cxenseReadingEvents());
        assertEquals(mapp + 1, mappPages());
        assertEquals(oewa + 1, oewaViews());

        // Firebase, Mapp and Cxense switched off: only INFOnline gets the next ones
        prefs.setFirebaseLoggingEnabled(false);
        prefs.setMappLoggingEnabled(false);
        prefs.setCxenseLoggingEnabled(false);
        logReading();

        assertEquals(firebase + 1, firebaseEvents());
        assertEquals(cxense + 1, cxenseReadingEvents());
        assertEquals(mapp + 1, mappPages());
        assertEquals(oewa + 2, oewaViews());
    }

    @Test
    public void noThirdPartyTrackerBeforeThePrivacyDialogWasShown() {
        prefs.setPrivacyDialogShown(false);
        int firebase = firebaseEvents(), cxense = cxenseReadingEvents(), mapp = mappPages(), oewa = oewaViews();

        logReading();

        assertEquals(firebase, firebaseEvents());
        assertEquals(cxense, cxenseReadingEvents());
        assertEquals(mapp, mappPages());
        assertEquals(oewa, oewaViews());
    }
}
