package jobs.background;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Remote device logging from the start: with the backend's settings giving new devices the device
 * log, the app switches its remote log on at the start, and the screens' log lines reach the
 * stand-in's log endpoint (which takes them only with the device-log Basic credentials).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLogTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        backend.setDeviceLogDefault(true);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void serverSwitchesTheDeviceLogOnAndLogLinesArrive() {
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMain(app);
        String deviceId = new app.config.AppPreferences(main).getDeviceId();
        main.findViewById(R.id.action_multishelf).performClick();
        app.until(() -> actions().contains("Multishelf"), 20_000, "shelf screen logged at the stand-in");
        JsonObject line = backend.state().remoteLogs().get(actions().indexOf("Multishelf"));
        assertEquals("INFO", line.get("level").getAsString());
        assertEquals(deviceId, line.get("deviceId").getAsString());
        assertTrue(actions().toString(), actions().contains("DashBoard"));
    }

    private static List<String> actions() {
        return backend.state().remoteLogs().stream().map(l -> l.get("action").getAsString()).collect(Collectors.toList());
    }
}
