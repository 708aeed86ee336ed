/*
 * Screen contract the presenter calls: progress shown and hidden around loads, deletes and issue
 * fetches, showBookmarks with the sorted list, stopRefreshing after silent loads, openIssue with a
 * fetched issue.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.List;

public  interface BookmarksView extends MvpView {

    @Override
    void showProgress();

    @Override
    void hideProgress();

    void onSessionChanged();

    /**
     * Bookmarks have been successfully retrieved.
     *
     * @param bookmark the bookmarks.
     */
    void showBookmarks(final List<Bookmark> bookmark);

    void stopRefreshing();

    void openIssue(IssueResponse issueResponse, Bookmark bookmark);
}
