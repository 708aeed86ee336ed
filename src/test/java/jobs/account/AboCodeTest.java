/*
 * Drives the voucher screen end to end through the real activities, with one test backend started
 * for the whole class and stopped after it. AccountFlow takes a fresh install to the main screen
 * and opens the drawer item, and each later step waits with app.until for the UI or the backend
 * state to change. Issue authorization is read through the app's own DataManager and
 * AboLoginManager, taken from its component. That way the voucher's effect is checked as the app
 * itself sees it, both before and after redemption.
 */
package jobs.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppPreferences;
import app.data.DataManager;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Abo code screen from the drawer: an expired code is refused with the stand-in's reason, a known
 * code is redeemed (the stand-in books it on the device, issues of its period become readable, the
 * main screen says so) and the screen then lists the device's vouchers.
 */
@RunWith(RobolectricTestRunner.class)
public class AboCodeTest {
    /**
     * Started before and stopped after the class; its consumedVouchers map is what the assertions
     * read.
     */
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
    public void expiredCodeIsRefusedKnownCodeEntitlesAndIsListed() {
        AppStart app = new AppStart();
        MainActivity main = AccountFlow.toMain(app);
        // The device id is the key of the backend's consumedVouchers map, so the assertions can
        // look up what was booked for this install.
        String deviceId = new AppPreferences(RuntimeEnvironment.getApplication()).getDeviceId();
        DataManager dataManager = AccountFlow.component("dataManagerProvider");
        AboLoginManager login = AccountFlow.component("aboLoginManagerProvider");
        // behind the paywall: issue 1001 (2 May 2024) is not readable without login or voucher
        assertFalse(dataManager.getIssueDetails("1001", login).blockingGet().isAuthorized());

        AccountFlow.drawer(app, main, R.id.nav_abocode);
        Activity aboCode = app.await(AboCodeActivity.class, 30_000);
        RecyclerView vouchers = aboCode.findViewById(R.id.abocode_recyclerview);
        // No adapter is set yet, which the test takes as an empty voucher list on this fresh
        // device.
        assertTrue("no vouchers yet", vouchers.getAdapter() == null);

        redeem(aboCode, "ALT2023");
        // The refusal appears as a snackbar on the voucher screen itself, which stays open so the
        // next code can go into the same field.
        app.until(() -> AccountFlow.snackbarText(aboCode) != null, 10_000, "refusal shown");
        assertEquals("Gutschein abgelaufen", AccountFlow.snackbarText(aboCode));
        assertFalse(aboCode.isFinishing());
        // Nothing may be booked for the device after a refused code, so the map must still lack
        // its key.
        assertFalse(backend.state().consumedVouchers().containsKey(deviceId));

        redeem(aboCode, "MAI2024");
        // Success closes the voucher screen and shows its message on the main screen instead; only
        // a prefix of that text is compared.
        app.until(aboCode::isFinishing, 10_000, "abo code screen closed");
        app.until(() -> AccountFlow.snackbarText(main) != null, 10_000, "success shown on the main screen");
        assertTrue(AccountFlow.snackbarText(main).startsWith("Der Gutschein MAI2024 wurde eingel"));
        // The first voucher booked for the device, read as JSON, must carry the redeemed code.
        assertEquals("MAI2024", backend.state().consumedVouchers().get(deviceId).get(0).get("code").getAsString());
        assertTrue(dataManager.getIssueDetails("1001", login).blockingGet().isAuthorized());

        AccountFlow.drawer(app, main, R.id.nav_abocode);
        // The drawer item starts a fresh voucher activity, which should now list exactly the one
        // voucher redeemed.
        Activity again = app.await(AboCodeActivity.class, 30_000);
        RecyclerView listed = again.findViewById(R.id.abocode_recyclerview);
        app.until(() -> listed.getChildCount() == 1, 10_000, "voucher listed");
        assertEquals("Lesemonat Mai", ((TextView) listed.getChildAt(0).findViewById(R.id.tv_abocode_name)).getText().toString());
        assertEquals("MAI2024", ((TextView) listed.getChildAt(0).findViewById(R.id.tv_abocode_code)).getText().toString());
    }

    /**
     * Types the code and taps next as a user does; the result arrives asynchronously, so callers
     * wait for it.
     */
    private static void redeem(Activity aboCode, String code) {
        ((EditText) aboCode.findViewById(R.id.abocode)).setText(code);
        aboCode.findViewById(R.id.abocode_next).performClick();
    }
}
