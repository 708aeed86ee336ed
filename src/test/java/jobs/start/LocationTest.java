/*
 * Launches the main screen after onboarding, on a tall portrait configuration, and checks that it
 * asks for fine and coarse location. It then feeds a GPS fix into the shadowed location manager.
 * The weather web view's first load must carry no coordinates. After the permissions are granted
 * in the shadow application and the activity receives the granted result, the stored fix must make
 * the view reload with longitude and latitude appended. One backend serves the widget page for the
 * class; it is started before the test and stopped after it.
 */
package jobs.start;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location for the web widgets: the main screen asks for the location permission; granted,
 * the device's fix reloads the dashboard's weather widget (a page of the stand-in) with it in its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LocationTest {
    /**
     * Shared with the test so the final check can compare the widget URL with the backend's base
     * URL.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Started once, on a fixed port, for every test of the class.
        backend = AppStart.startBackend(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void grantedTheFixReachesTheWebWidgetsAddress() throws Exception {
        Device.onboarded();
        AppStart app = new AppStart();
        MainActivity main = (MainActivity) app.launch(MainActivity.class, 60_000);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The shadow keeps only the last permission request, and assertArrayEquals compares
        // element by element, so the order must be fine location first, then coarse.
        assertArrayEquals(location, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(49.8728);
        fix.setLongitude(8.6512);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated before the grant, so the first widget load, checked next, must
        // still lack a longitude.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);

        WebView weather = main.findViewById(R.id.widget_webview_wetter).findViewById(R.id.webview);
        app.until(() -> shadowOf(weather).getLastLoadedUrl() != null, 30_000, "widget loaded");
        assertFalse(shadowOf(weather).getLastLoadedUrl().contains("longitude"));
        // The shadow application holds the permissions before the result callback runs, so checks
        // the app makes inside that callback find them granted; the request code 3003 is passed as
        // it stands.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(location);
        main.onRequestPermissionsResult(3003, location, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Waits for stored coordinates before looking at the URL, so the reload check does not
        // start before the fix is saved.
        app.until(() -> new AppPreferences(RuntimeEnvironment.getApplication()).getLastLocationCoordinates() != null, 10_000, "fix stored");
        app.until(() -> shadowOf(weather).getLastLoadedUrl().contains("&longitude="), 30_000, "widget reloaded with the location, no refresh");
        String url = shadowOf(weather).getLastLoadedUrl();
        // The URL is the failure message. The expected suffix puts longitude before latitude,
        // 8.6512 then 49.8728, the values set on the fix.
        assertTrue(url, url.startsWith(backend.baseUrl() + "widgets/wetter?") && url.endsWith("&longitude=8.6512&latitude=49.8728"));
    }
}
