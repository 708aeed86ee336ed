/*
 * Adds two dashboard actions to MainViewActions: open an issue that is already loaded, or play a
 * podcast from its URL.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.MainViewActions;

public interface DashboardView extends MainViewActions {
    void openIssueFromResponse(IssueResponse issue);

    void openPodcast(String podcastUrl);
}
