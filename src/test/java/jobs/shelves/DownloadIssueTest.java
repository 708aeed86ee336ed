package jobs.shelves;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.bus.DownloadBus;
import at.apa.pdfwlclient.ui.main.MainActivity;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Downloading and opening an issue from the shelf: the issue details (authorised), the
 * queued download with its progress, unzipping, parsing into Room and the reader (the rules on the
 * way are in DownloadRulesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadIssueTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The free issue 1004 tapped on the shelf: downloaded with progress, unzipped, parsed, opened in the reader. */
    @Test
    public void tappingAnIssueOnTheShelfDownloadsItAndOpensTheReader() {
        AppStart app = new AppStart();
        MainActivity main = Shelves.toMain(app, "download-udid-0005", true);
        List<Float> progress = new ArrayList<>();
        Shelves.<DownloadBus>component("downloadBusProvider").observeProgress().subscribe(event -> {
            DownloadBus.ProgressItem item = event.getAllProgress().get("1004");
            if (item != null) {
                progress.add(item.value);
            }
        });

        RecyclerView rows = Shelves.kiosk(app, main);
        Shelves.tapInRow(app, rows, 1, "1004");
        app.until(() -> Shelves.readerStarted(app, "1004"), 60_000, "reader opened for 1004");

        assertTrue(progress.toString(), progress.size() > 1 && progress.get(progress.size() - 1) >= 100f);
        File issueDir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download/issues/1004");
        assertTrue(new File(issueDir, "DI_20240503/issue_1004_AndroidNormal.xml").exists());
        assertTrue(Shelves.dataManager().getIssueDatabase().isIssueReadable("1004"));
        assertEquals("PDF", Shelves.dataManager().getIssueDatabase().getIssueContentType("1004"));
    }
}
