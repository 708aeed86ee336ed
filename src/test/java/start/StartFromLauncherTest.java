package start;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppPreferences;
import app.di.factory.AppModule;
import app.di.factory.ContextServiceFactory;
import app.di.factory.GatewayFactory;
import app.di.factory.TimeoutPolicyFactory;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app started from its launcher against the backend stand-in: a fresh install registers the
 * device, stores what the init calls return and shows onboarding; once onboarding is finished the
 * next start shows the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFromLauncherTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // This runs in BeforeClass, before Robolectric creates the application, so BACKEND_URL is
        // set and the static Room, WorkManager and event bus singletons are reset by the time the
        // app starts.
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void freshInstallShowsOnboardingThenTheNextStartShowsMain() {
        Application app = RuntimeEnvironment.getApplication();

        AppStart fresh = new AppStart();
        OnboardingActivity onboarding = (OnboardingActivity) fresh.launch(OnboardingActivity.class, 60_000);
        assertEquals("SplashActivity", fresh.shown.get(0));

        AppPreferences preferences = new AppPreferences(app);
        String deviceId = preferences.getDeviceId();
        assertTrue("device registered with the stand-in", backend.state().devices().containsKey(deviceId));
        // Exactly one device patch is expected after the first start, so a launch that patched the
        // device twice fails here.
        assertEquals(1, backend.state().patchedDevices().size());
        assertTrue(preferences.isInitialAppStartCompleted());
        AppModule module = new AppModule(app);
        assertNotNull(GatewayFactory.provideGateway(module, app).getApplicationSettings());
        assertEquals(deviceId, ContextServiceFactory.provideContextService(module, app).getDevice().getId());
        assertEquals("DA-STADT", TimeoutPolicyFactory.provideRegionDao(module, app).getDefaultRegion().getShortCut());

        onboarding.finishOnboarding();
        // finishAll destroys the first run's activities and drops any start intents still pending,
        // so the second AppStart begins with nothing left over from the first.
        fresh.finishAll();

        AppStart second = new AppStart();
        // The same application is used with no reset, so this start sees the preferences the first
        // run wrote, including the finished onboarding.
        second.launch(MainActivity.class, 60_000);
        assertEquals("SplashActivity", second.shown.get(0));
    }
}
