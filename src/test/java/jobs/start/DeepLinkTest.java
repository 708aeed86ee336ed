/*
 * Launches the app through link intents and checks which screen or sheet each one opens.
 * Device.onboarded() runs before the first launch, so every start goes straight to MainActivity
 * rather than onboarding. link() turns a query string into an explicit VIEW intent aimed at the
 * app's own activity that handles that link. sheet() polls the fragment tree of an activity for a
 * shown issue sheet, and texts() reads the visible text of that sheet. Every launch, valid or
 * malformed, goes through the same AppStart, so app.current() shows which screen a link left on
 * top.
 */
package jobs.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Deep links: a VIEW link of the app's host opens the issue it names (by id with page and
 * article, or by mutation and date) in the issue sheet of the main screen; a redeem link goes to
 * the voucher auth view with its token; a link without a valid action opens the main screen only.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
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
    public void linksOpenTheirIssueOrVoucherAuthAndAMalformedOneIsIgnored() {
        // This has to happen before the first launch, or the app would open onboarding instead of
        // the main screen.
        Device.onboarded();
        AppStart app = new AppStart();

        // The page and article ids of the link must reach the sheet as its BUNDLE_PAGE_ID and
        // BUNDLE_NEWSITEM_ID arguments.
        MainActivity main = (MainActivity) app.launch(link("action=openIssue&issueId=1004&pageId=2&articleId=7"), MainActivity.class, 60_000);
        app.until(() -> sheet(main) != null, 20_000, "issue sheet");
        assertTrue(texts(sheet(main)).contains("Dieburg Probeausgabe"));
        assertEquals("2", sheet(main).requireArguments().getString("BUNDLE_PAGE_ID"));
        assertEquals("7", sheet(main).requireArguments().getString("BUNDLE_NEWSITEM_ID"));

        // Here no issue id is given, so the issue has to be found from the mutation shortcut and
        // the date.
        MainActivity byDate = (MainActivity) app.launch(link("action=openIssue&mutationShortcut=DI&date=2024-05-04"), MainActivity.class, 30_000);
        app.until(() -> sheet(byDate) != null, 20_000, "issue sheet");
        assertTrue(texts(sheet(byDate)).contains("Sat, 04.05.2024")); // issue 1005

        AuthActivity voucher = (AuthActivity) app.launch(link("action=redeem&token=ABO-2024"), AuthActivity.class, 30_000);
        // The voucher token travels to the auth view inside its htmlFile extra.
        assertTrue(voucher.getIntent().getStringExtra("htmlFile").contains("ABO-2024"));

        // The three cases are a link with no action, an unknown action, and a redeem with no
        // token; each must leave only the main screen.
        for (String malformed : new String[] {"issueId=1004", "action=openArchive&issueId=1004", "action=redeem"}) {
            MainActivity ignored = (MainActivity) app.launch(link(malformed), MainActivity.class, 30_000);
            // Without this pause a sheet that opens late could still show up after the null check.
            Screens.settle(app, 500);
            assertNull(malformed, sheet(ignored));
            assertTrue(malformed, app.current() == ignored);
        }
    }

    private static String texts(DialogFragment sheet) {
        return Screens.texts(sheet.requireDialog().getWindow().getDecorView());
    }

    private static Intent link(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.app.example/?" + query));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits resolution to this app, and setComponent then makes the intent
        // explicit for the activity that filters the link.
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return intent;
    }

    private static IssueBottomSheetFragment sheet(Activity activity) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            // A sheet whose dialog is null is not shown yet, so it is skipped. The list grows
            // while it is read, so the index loop also visits nested children; a for-each loop
            // would throw ConcurrentModificationException.
            if (all.get(i) instanceof IssueBottomSheetFragment && ((DialogFragment) all.get(i)).getDialog() != null) {
                return (IssueBottomSheetFragment) all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Null means no sheet is shown yet, so callers poll this until it returns one.
        return null;
    }
}
