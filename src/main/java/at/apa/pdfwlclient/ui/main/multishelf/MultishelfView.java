/*
 * Screen callbacks for the multishelf: the full row list, a fetch request, one row's issues by
 * index, and ending the refresh spinner.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.main.MainFragmentListener;

import java.util.List;

public interface MultishelfView extends MainFragmentListener {
    void showRows(List<MultishelfRowConfig> sections);

    void onFetchDataNeeded();

    void updateRow(ShelfIssuesResponse issues, int index);

    void hideRefreshing();
}
