package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.ui.MvpView;

/**
 * What the main screen offers: open an issue page, go back to the dashboard, toggle the bottom bar,
 * switch to the section of a fragment tag (showTitle) and show a message with the choice to go to
 * the live content.
 */
public interface MainView extends MvpView {

    void showIssue(String issueId, String pageId);
    void resetToDashboard();
    void setBottomBarVisible(boolean enabled);
    void showTitle(String title);
    void showMessage(String title, String message);
}
