/*
 * Calls the presenter makes on the issues screen: deliver a loaded list and stop refreshing.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.MainFragmentListener;

import java.util.List;

public interface MyIssuesView extends MainFragmentListener {

    void hideRefreshIndicator();

    void showIssues(List<IssueResponse> issues);

}
