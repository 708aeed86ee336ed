/*
 * Host callbacks for opening an issue, showing a resource message and requesting an issue
 * download.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

public interface IssueAdapterListener {
    void onIssueOpened(IssueResponse issueResponse);

    void showMessageRes(int resId);

    void onIssueDownloadRequested(IssueResponse issueResponse);
}
