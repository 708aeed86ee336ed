/*
 * Extends the issue adapter callbacks with edit-mode selection hooks, all keyed by adapter
 * position.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import at.apa.pdfwlclient.ui.main.IssueAdapterListener;

public interface IssueSelectionListener extends IssueAdapterListener {
    void onIssueLongClick(int position);

    boolean isInEditMode();

    boolean isItemSelected(int position);

    void onSelectClick(int position);
}
