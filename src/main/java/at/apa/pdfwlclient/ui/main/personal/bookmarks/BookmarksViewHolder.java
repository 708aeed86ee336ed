/*
 * Binds one bookmark row: it fills four text views, shows the status icon for readable bookmarks,
 * and in edit mode shows the selection icon and slides the card. Every click goes through the
 * BookmarkActionListener, and the holder asks it for edit mode at click time. So the same handler
 * either opens a bookmark or toggles its selection, depending on the current mode. bindSelection
 * can also be called on its own to swap only the check icon.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import logging.Logger2;

public class BookmarksViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bookmark_cardview)
    CardView mCardView;

    @BindView(R.id.bookmark_mutationname)
    TextView tvMutationName;

    @BindView(R.id.bookmark_header)
    TextView tvHeader;

    @BindView(R.id.bookmark_date)
    TextView tvDate;

    @BindView(R.id.bookmark_lead)
    TextView tvLead;

    @BindView(R.id.bookmark_statusicon)
    ImageView ivStatusIcon;

    @BindView(R.id.iv_bookmark_selection)
    ImageView ivSelectIcon;


    /**
     * Created once per holder and reused on every bind, so rebinding does not reload the vector
     * drawables.
     */
    private Drawable checkedIcon, uncheckedIcon;
    BookmarkActionListener listener;


    public BookmarksViewHolder(final View itemView, BookmarkActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        Resources res = itemView.getContext().getResources();
        checkedIcon = VectorDrawableCompat.create(res, R.drawable.ic_check_circle_24dp, null);
        uncheckedIcon = VectorDrawableCompat.create(res, R.drawable.ic_radio_button_unchecked_24dp, null);
    }

    /**
     * The listeners are replaced on every bind, so each click reports the position and bookmark
     * from the latest bind.
     */
    public void bind(final Bookmark bookmark, final int position) {
        tvMutationName.setText(bookmark.getIssueTitle());
        tvHeader.setText(bookmark.getNewsItemName());
        tvDate.setText(bookmark.getIssueDate());
        tvLead.setText(bookmark.getNewsItemLead());

        mCardView.setOnClickListener(view -> onCardClick(position, bookmark, view));
        mCardView.setOnLongClickListener(view -> onCardLongClick(position, view));

        ivSelectIcon.setOnClickListener(view -> onSelectIconClick(position, view));
        ivSelectIcon.setOnLongClickListener(view -> onSelectIconLongClick(position, view));

        if (bookmark.isReadable()) {
            ivStatusIcon.setVisibility(View.VISIBLE);
        } else {
            ivStatusIcon.setVisibility(View.INVISIBLE);
        }

        // Outside edit mode the icon is forced to unchecked, whatever the stored selection is.
        if (listener.isInEditMode()) {
            ivSelectIcon.setVisibility(View.VISIBLE);
            slideCard(true);
            bindSelection(position, listener.isSelected(position));
        } else {
            ivSelectIcon.setVisibility(View.GONE);
            slideCard(false);
            bindSelection(position, false);
        }
    }

    public void bindSelection(int position, boolean isSelected) {
        Logger2.debug("bindSelectionOnly position=%s, visible=%s", position, isSelected);
        ivSelectIcon.setImageDrawable(isSelected ? checkedIcon : uncheckedIcon);
    }

    private void onCardClick(int position, Bookmark bookmark, View v) {
        if (listener.isInEditMode()) {
            listener.onItemClick(position);
        } else {
            listener.openBookmark(bookmark);
        }
    }

    /**
     * In edit mode a long-press toggles like a tap. Outside it, the press goes to onItemLongClick,
     * which in the fragment starts selecting that row. Returning true consumes the press so no
     * click follows it.
     */
    private boolean onCardLongClick(int position, View view) {
        if (listener.isInEditMode()) {
            listener.onItemClick(position);
        } else {
            listener.onItemLongClick(position);
        }
        return true;
    }

    /**
     * Only reacts in edit mode; outside it, the icon is also hidden by bind.
     */
    private void onSelectIconClick(int position, View view) {
        if (listener.isInEditMode()) {
            listener.onItemClick(position);
        }
    }

    private boolean onSelectIconLongClick(int position, View view) {
        if (listener.isInEditMode()) {
            listener.onItemClick(position);
        }
        return true;
    }

    /**
     * Animates translationX to a fixed target over 50 ms. Each animator starts from the card's
     * current offset, so repeated binds in the same mode do not move the card further.
     */
    private void slideCard(boolean editMode) {
        if (editMode) {
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(50);
            ObjectAnimator mover = ObjectAnimator.ofFloat(mCardView, "translationX", 105.0F);
            animSet.playTogether(mover);
            animSet.start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(50);
            ObjectAnimator mover = ObjectAnimator.ofFloat(mCardView, "translationX", 0.0F);
            animSet.playTogether(mover);
            animSet.start();
        }
    }
}
