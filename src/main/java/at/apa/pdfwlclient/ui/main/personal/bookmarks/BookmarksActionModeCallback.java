/*
 * Runs the contextual action bar shown while bookmarks are being selected. It inflates the delete
 * and select-all actions, tints their icons, and passes clicks on them to the bookmarks fragment.
 * The fragment must call setFragment before any click or destroy callback arrives, because those
 * paths cast the stored fragment and call it. updateTitle does nothing until onCreateActionMode
 * has stored the mode and menu. Once they are stored, it shows the selection count and greys out
 * and disables delete while nothing is selected.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.ui.ViewHelper;

public class BookmarksActionModeCallback implements ActionMode.Callback {
    /**
     * Stored by onCreateActionMode together with menu, so both stay null until the mode exists;
     * updateTitle's null check relies on this.
     */
    private ActionMode actionMode;
    private Menu menu;
    /**
     * Set by the fragment when it starts the mode and set back to null when it clears it; the
     * click and destroy callbacks cast it to BookmarksFragment.
     */
    private Fragment fragment;
    private Context context;

    ViewHelper viewHelper;

    public BookmarksActionModeCallback(Context context,ViewHelper viewHelper) {
        this.context = context;
        this.viewHelper = viewHelper;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.actionMode = mode;
        this.menu = menu;
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_bookmarks_actionmode, menu);

        // tint the action icons
        int menuIconColor = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint);
        viewHelper.tintDrawable(menu.findItem(R.id.menu_edit_delete_bookmarks).getIcon(), menuIconColor);
        viewHelper.tintDrawable(menu.findItem(R.id.menu_edit_selectall).getIcon(), menuIconColor);

        // Returning true lets the action mode be created; false would abort it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * The argument is a selection count, not a position. For size 3 the title becomes "3 "
     * followed by the localized selected label, and delete is enabled. For size 0 the title is
     * blank and delete is disabled and tinted grey.
     */
    public void updateTitle(int size) {
        if (actionMode != null) {
            if (size == 0) {
                actionMode.setTitle("");
                setDeleteEnabled(false);
            } else {
                actionMode.setTitle(size + " " + fragment.getActivity().getResources().getString(R.string.myissues_selected));
                setDeleteEnabled(true);
            }
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.menu_edit_delete_bookmarks:
                ((BookmarksFragment) fragment).deleteSelectedBookmarks();
                break;

            case R.id.menu_edit_selectall:
                ((BookmarksFragment) fragment).toggleAllSelection();
                break;
        }
        // Returns false even for the two handled items, so the click is not reported as consumed.
        return false;
    }

    /**
     * When the mode ends, control goes back to the fragment, which resets its selection and
     * redraws every row.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((BookmarksFragment) fragment).clearActionMode(true);
    }

    /**
     * Delete is disabled and retinted together so the icon matches its state; this relies on menu
     * having been stored by onCreateActionMode.
     */
    private void setDeleteEnabled(boolean enableDelete) {
        int menuIconColor = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint_disabled);
        if (enableDelete){
            menuIconColor = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint);
        }
        MenuItem deleteItem = menu.findItem(R.id.menu_edit_delete_bookmarks);
        deleteItem.setEnabled(enableDelete);
        viewHelper.tintDrawable(deleteItem.getIcon(), menuIconColor);
    }
}
