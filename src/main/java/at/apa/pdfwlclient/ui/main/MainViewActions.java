/*
 * Declares what a main-screen view can be asked to do: refresh and reload, show toasts, dialogs
 * and page notifications, change the title, navigate by fragment tag, and open issues, links or
 * issue details.
 */
package at.apa.pdfwlclient.ui.main;

import android.net.Uri;

public interface MainViewActions {
	void refreshView();
	void showToast(String message);
	void showDialog(String title, String message);

	void openIssue(String issueDate);

	void openLink(Uri link);
	void reloadContent();
	void showTitle(String title);
	void navigateTo(String fragmentTag);
	void showPageNotification(int notification, String message, boolean iconRotates);
	void showIssueDetails(String issueKey, String articlelibraryUrl, String issueDate, String issueTitle, String coverImageUrl, int startPage);
}
