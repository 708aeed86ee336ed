package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.ui.MvpView;

/**
 * What the main screen offers: open an issue page, go back to the dashboard, toggle the bottom bar
 * and set the title.
 */
public interface MainView extends MvpView {

    void showIssue(String issueId, String pageId);
    void resetToDashboard();
    void setBottomBarVisible(boolean enabled);
    void updateTitle(String title);
}
