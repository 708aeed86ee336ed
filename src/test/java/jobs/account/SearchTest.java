package jobs.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the drawer: the archive search on the stand-in (an empty query is not sent, results
 * come in pages of 15, period and region filters, the region chips), a result of an issue not on the
 * device downloads it and opens its article; from the article the search in the downloaded issue.
 * Input: the stand-in's data plus 14 short Darmstadt items in issue 1002, so "Stadt" has 20 hits, and
 * one item with a bracket in its lead in issue 1004.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AccountFlow.backend(settings -> { }, issues -> {
            JsonArray articles = issues.getAsJsonArray("articles");
            for (int i = 1; i <= 14; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("id", 50100 + i);
                a.addProperty("issue", 1002);
                a.addProperty("page", 2);
                a.addProperty("section", "Kurz");
                a.addProperty("title", "Kurzmeldung " + i);
                a.addProperty("lead", "Aus der Stadt.");
                a.addProperty("text", "Meldung " + i + " aus der Stadt.");
                articles.add(a);
            }
            JsonObject fest = new JsonObject();
            fest.addProperty("id", 50200);
            fest.addProperty("issue", 1004);
            fest.addProperty("page", 2);
            fest.addProperty("section", "Vereine");
            fest.addProperty("title", "Sommerfest im Park");
            fest.addProperty("lead", "Programm (ab 14 Uhr) mit Musik.");
            fest.addProperty("text", "Der Heimatverein feiert am Samstag.");
            articles.add(fest);
        });
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void archiveSearchFiltersPagesOpensAnArticleAndSearchesTheDownloadedIssue() {
        AppStart app = new AppStart();
        MainActivity main = AccountFlow.toMain(app);
        AccountFlow.drawer(app, main, R.id.nav_search);
        SearchActivity search = (SearchActivity) app.await(SearchActivity.class, 30_000);
        SearchView field = search.findViewById(R.id.searchView);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        TextView header = search.findViewById(R.id.result_header);
        assertEquals("Suche im Archiv", field.getQueryHint().toString());
        app.until(() -> search.findViewById(R.id.no_content).getVisibility() == View.VISIBLE, 10_000, "archive ready");

        // an empty query is not submitted: nothing is asked, the hint stays
        field.setQuery("", true);
        AccountFlow.run(app, 1_000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_content).getVisibility());
        assertEquals(View.GONE, header.getVisibility());

        // first page of 15, the next page when scrolled to the end
        field.setQuery("Stadt", true);
        app.until(() -> header.getVisibility() == View.VISIBLE, 10_000, "results");
        assertTrue(header.getText().toString(), header.getText().toString().endsWith("Darmstadt, 20 Treffer"));
        assertEquals(15, results(list));
        list.scrollBy(0, 100_000);
        app.until(() -> results(list) == 20, 10_000, "second page");

        // period: last year has nothing (the archive is of May 2024)
        DialogFragment filter = openFilter(app, search);
        filter.getDialog().findViewById(R.id.timerange_lastyear).performClick();
        filter.getDialog().findViewById(R.id.filter_button_ok).performClick();
        app.until(() -> search.findViewById(R.id.no_result).getVisibility() == View.VISIBLE, 10_000, "no result");
        assertTrue(header.getText().toString().contains("Letztes Jahr"));

        // whole period and a second region: one chip per region, the first one searched
        filter = openFilter(app, search);
        filter.getDialog().findViewById(R.id.timerange_everything).performClick();
        RecyclerView regions = filter.getDialog().findViewById(R.id.filter_recyclerview);
        app.until(() -> regions.getChildCount() == 2, 10_000, "regions listed");
        assertEquals("Landkreis Dieburg", ((TextView) regions.getChildAt(1)).getText().toString());
        regions.getChildAt(1).performClick();
        filter.getDialog().findViewById(R.id.filter_button_ok).performClick();
        ViewGroup chips = search.findViewById(R.id.result_regionchipgroup);
        app.until(() -> chips.getChildCount() == 2 && list.getVisibility() == View.VISIBLE, 10_000, "region chips");
        app.until(() -> header.getText().toString().endsWith("20 Treffer"), 10_000, "Darmstadt hits");

        // the Dieburg chip searches the other region
        chips.getChildAt(1).performClick();
        app.until(() -> !header.getText().toString().endsWith("20 Treffer") && list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.search_mutationname).equals("Dieburg"), 10_000, "Stadt in Dieburg");
        field.setQuery("Feuerwehr", true);
        app.until(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.search_header).startsWith("Feuerwehr"), 10_000, "Dieburg hit");
        assertEquals(1, results(list));
        assertEquals("Feuerwehr lädt zum Tag der offenen Tür", text(list.getChildAt(0), R.id.search_header));

        // the hit's issue is not on the device: the sheet offers the download, the article opens
        list.getChildAt(0).performClick();
        DialogFragment sheet = AccountFlow.dialog(app, search, IssueBottomSheetFragment.class);
        app.until(() -> text(sheet.getDialog().getWindow().getDecorView(), R.id.issue_bottomsheet_title).startsWith("Dieburg Probeausgabe"), 10_000, "issue in the sheet");
        sheet.getDialog().findViewById(R.id.positive_button).performClick();
        Activity reader = app.await(ArticleReaderActivity.class, 60_000);
        assertTrue(AccountFlow.issueReadable("1004"));
        assertEquals("50009", reader.getIntent().getStringExtra("BUNDLE_NEWSITEM_ID"));

        // search in the downloaded issue, from the article
        AccountFlow.readerMenu(reader, R.string.articlereader_menu_search);
        SearchActivity local = (SearchActivity) app.await(SearchActivity.class, 30_000);
        SearchView localField = local.findViewById(R.id.searchView);
        RecyclerView localList = local.findViewById(R.id.recyclerview);
        assertEquals("Suche in Dieburg Probeausgabe", localField.getQueryHint().toString());
        localField.setQuery("Kindergarten", true); // a word of the article's text only
        app.until(() -> text(localList.getChildAt(0), R.id.search_header).equals("Dieburg plant neues Baugebiet"), 10_000, "local hit");
        assertEquals(1, results(localList));
        assertEquals("1 Treffer in dieser Ausgabe", text(local.getWindow().getDecorView(), R.id.result_header));
        localField.setQuery("Solarfeld", true);
        app.until(() -> local.findViewById(R.id.no_result).getVisibility() == View.VISIBLE, 10_000, "no local hit");
        // a query that is no regular expression is marked as typed
        localField.setQuery("Programm (ab", true);
        app.until(() -> localList.getChildCount() > 0 && text(localList.getChildAt(0), R.id.search_header).equals("Sommerfest im Park"), 10_000, "local hit with a bracket");
    }

    private static DialogFragment openFilter(AppStart app, Activity search) {
        shadowOf(search).clickMenuItem(R.id.menu_searchfilter);
        return AccountFlow.dialog(app, search, SearchFilterBottomSheetFragment.class);
    }

    /** The result rows listed (the endless scroll's loading row, of its own view type, aside). */
    private static int results(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int rows = 0;
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            rows += adapter.getItemViewType(i) == adapter.getItemViewType(0) ? 1 : 0;
        }
        return rows;
    }

    private static String text(View root, int id) {
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
