package jobs.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A paid issue opens the purchase screen. The app lists the stand-in's products to the
 * store; the billing library has no store under the host and answers that its service is
 * disconnected, so nothing can be bought. Restore finds no subscription at the store, sends
 * nothing and says so. The paywall stays: the stand-in sees no payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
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
    public void thePaywallOffersTheStandInsProductsTheStoreSellsNothingAndRestoreFindsNothing() {
        AppStart run = new AppStart();
        MainActivity main = SettingsFlow.toMain(run);
        main.findViewById(R.id.action_multishelf).performClick();
        run.until(() -> issueCard(main.getWindow().getDecorView(), "Id: 1002") != null, 20_000, "paid issue 1002 on the shelf");
        issueCard(main.getWindow().getDecorView(), "Id: 1002").performClick();

        Activity paywall = run.await(JalsaNoActivity.class, 30_000);
        assertEquals("1002", paywall.getIntent().getStringExtra("BUNDLE_ISSUE_ID"));
        assertTrue(backend.state().requests().contains("GET /device/rest/api/paymentProduct/findByPlatform"));
        // the store answers without products: the product list and its buttons are hidden
        assertEquals(View.GONE, paywall.findViewById(R.id.products_container).getVisibility());

        // restore (the button of the product list): the store reports no subscription
        paywall.findViewById(R.id.restore_purchases_button).performClick();
        run.until(() -> "Es wurden keine Abos gefunden.".equals(snackbar(paywall)), 10_000, "no subscription found");
        assertTrue(backend.state().payments().isEmpty());
        assertTrue(backend.state().requests().stream().noneMatch(r -> r.contains("/payment/")));
    }

    /** The card of the issue whose debug label reads the text. */
    private static View issueCard(View view, String label) {
        if (view.getId() == R.id.issueId && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            return ((View) view.getParent().getParent()).findViewById(R.id.cardView);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = issueCard(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String snackbar(Activity activity) {
        View text = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
