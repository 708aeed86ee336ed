/*
 * View contract for main fragments that adds issue bottom sheet display and a message-shown
 * callback to MvpView.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.MvpView;

public interface MainFragmentListener extends MvpView {
    void showIssueBottomSheet(IssueResponse issue, String pageId, String newsItemId, int pagePosition);
    void onMessageShown(String message);
}
