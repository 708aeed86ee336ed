package at.apa.pdfwlclient.ui.gridshelf;

import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.main.MainFragmentListener;

public interface GridShelfView extends MainFragmentListener {

    /**
     * set ShelfIssuesResponse loaded by {@link GridShelfPresenter} via @param response.
     * @param response  ShelfIssuesResponse object of shelf issues
     */
    void setIssues(ShelfIssuesResponse response);
    /**
     * Appends another page of issues to those already shown instead of replacing them. page is the
     * page that was loaded.
     */
    void addIssues(ShelfIssuesResponse response, int page);

    void hideRefreshing();
}
