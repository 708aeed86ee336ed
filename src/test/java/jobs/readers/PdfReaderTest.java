/*
 * Starts the app through onboarding and opens issue 1004 from the dashboard. Once the reader
 * activity is up, it checks that the licence flag is off and that an alert with the no-licence
 * message is showing. Pressing that alert's positive button must make the reader finish.
 */
package jobs.readers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.radaee.pdf.Global;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The free issue 1004 opened on the main screen is downloaded and opens in the PDF reader (its
 * content type), whose licence check refuses the placeholder key (the PDF SDK's stand-in accepts
 * none); the no-licence dialog's OK closes the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {
    /**
     * Shared by the class's tests; it is started once before them and stopped after them.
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
    public void downloadedIssueReachesTheLicenceCheckWhichRefusesAndClosesTheReader() {
        Started started = new Started();
        Started.fragment(started.main, DashboardFragment.class).openIssueWithParameters("1004", null, null, -1);

        // The 60-second wait covers downloading the issue before the reader opens.
        PDFReaderActivity reader = (PDFReaderActivity) started.app.await(PDFReaderActivity.class, 60_000);
        assertEquals("1004", reader.getIntent().getStringExtra("BUNDLE_ISSUE_ID"));
        // The PDF library's static licence flag; false means the licence check refused.
        assertFalse(Global.licenceActive);
        // The most recent dialog is taken to be the licence dialog, so any dialog shown after it
        // would break the checks below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(reader.getString(R.string.pdf_viewer_no_licence),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the reader reports finishing and fails after 5 seconds with the given
        // description.
        started.app.until(reader::isFinishing, 5_000, "reader closed");
    }
}
