package jobs.readers;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6: the free issue 1004 chosen on the dashboard is downloaded and opens in the PDF reader, whose
 * licence check refuses the placeholder key; the no-licence dialog's OK closes the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = start.AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void downloadedIssueReachesTheLicenceCheckWhichRefusesAndClosesTheReader() {
        Started started = new Started();
        Started.fragment(started.main, DashboardFragment.class).openIssue("1004");

        PDFReaderActivity reader = (PDFReaderActivity) started.app.await(PDFReaderActivity.class, 60_000);
        assertTrue(started.main.getApplicationContext() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(reader.getString(at.apa.pdfwlclient.vrm_darmstaedterecho.R.string.pdf_viewer_no_licence),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started.app.until(reader::isFinishing, 5_000, "reader closed");
    }
}
