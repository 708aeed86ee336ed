/*
 * Contract the debug screen implements: display a loaded issue, and restore the admin toggle after
 * its state changes.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.MvpView;

public interface DebugInfoScreenView extends MvpView {
    void resetAdminButton();

    void onActiveChanged(boolean active);

    void showIssue2(Issue _result);
}
