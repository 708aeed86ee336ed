/*
 * Feeds a RecyclerView from a list of Bookmark objects. It inflates item_bookmark_new rows whose
 * holders receive the listener and bind each bookmark with its position. Selection can be redrawn
 * alone through integer payloads, and removeBookmarksById drops rows while notifying every index
 * it visits.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksViewHolder>{

	/**
	 * setBookmarks replaces this list and sends no change notification, so callers must notify the
	 * adapter themselves.
	 */
	public List<Bookmark> bookmarks = new ArrayList<>();
	private BookmarkActionListener listener;

	public Bookmark getBookmark(int position) {
		return bookmarks.get(position);
	}

	/**
	 * Holders take the listener when they are created, so a listener set after rows exist does not
	 * reach those holders.
	 */
	public void setListener(BookmarkActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(@NonNull BookmarksViewHolder holder, int position) {
		Bookmark bm = bookmarks.get(position);

		holder.bind(bm, position);
	}

	@Override
	public void onBindViewHolder(@NonNull BookmarksViewHolder holder, int position, @NonNull List<Object> payloads) {
		timber.log.Timber.d("onBindViewHolder position=%s, holder=%s, payloads=%s", position, holder, payloads);

		// Empty payloads fall back to the full bind; otherwise only Integer payloads equal to
		// PAYLOAD_SELECTED or PAYLOAD_UNSELECTED update selection, and anything else is ignored.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			for (Object o : payloads) {
				if (o instanceof Integer) {
					int code = (int) o;
					if (AppConstants.PAYLOAD_SELECTED == code) {
						holder.bindSelection(position, true);
					} else if (AppConstants.PAYLOAD_UNSELECTED == code) {
						holder.bindSelection(position, false);
					}
				}
			}
		}
	}

	@NonNull
	@Override
	public BookmarksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_bookmark_new, parent, false);

		BookmarksViewHolder holder = new BookmarksViewHolder(view, listener);
		return holder;
	}

	@Override
	public int getItemCount() {
		return bookmarks.size();
	}

	public void removeBookmarksById(List<String> ids) {
		// Walks backward so removing index i never shifts items not yet visited; kept rows are
		// marked changed so their holders rebind with current positions. Example [a,b,c] removing
		// b: changed(2), removed(1), changed(0).
		for (int i = bookmarks.size()-1;i>=0;i--) {
			if (ids.contains(bookmarks.get(i).getNewsItemId())) {
				bookmarks.remove(i);
				notifyItemRemoved(i);
			} else {
				notifyItemChanged(i);
			}
		}
	}

	public void setBookmarks(List<Bookmark> bookmarkList) {
		this.bookmarks = bookmarkList;
	}
}
