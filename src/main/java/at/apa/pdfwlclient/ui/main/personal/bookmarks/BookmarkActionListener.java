/*
 * Callbacks the adapter hands to each row holder: position-based taps, opening a bookmark, and
 * edit-mode and selection queries.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;

public interface BookmarkActionListener {
    public void onItemClick(int position);
    public void onItemLongClick(int position);
    public void openBookmark(Bookmark bookmark);
    public boolean isInEditMode();
    public boolean isSelected(int position);
}
