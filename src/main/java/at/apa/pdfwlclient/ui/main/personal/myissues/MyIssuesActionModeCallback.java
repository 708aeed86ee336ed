/*
 * Drives the contextual action bar for editing the issue list. It inflates and tints the
 * select-all and delete actions, forwards their clicks to the owning MyIssuesFragment, and keeps
 * the title and delete state in step with the selection count. The fragment must be set with
 * setFragment before a non-zero count is shown or an action is clicked, because those paths cast
 * it and use it. onCreateActionMode must run before updateSelectionTitle, since it supplies the
 * menu that updateDeleteIcon reads.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.ui.ViewHelper;

public class MyIssuesActionModeCallback implements ActionMode.Callback {
    private Context context;
    ViewHelper uiHelper;
    private Fragment fragment;
    private Menu menu;
    /**
     * Null until onCreateActionMode runs; updateSelectionTitle does nothing while it is null.
     */
    private ActionMode actionMode;

    public MyIssuesActionModeCallback(Context context, ViewHelper uiHelper) {
        this.context = context;
        this.uiHelper = uiHelper;
    }

    /**
     * With zero selected, the title is emptied and delete is disabled. With, for example, 3
     * selected, the title is "3 " followed by the selected-label string and delete is enabled.
     */
    public void updateSelectionTitle(int selectedItems) {
        if (actionMode != null) {
            if (selectedItems == 0) {
                actionMode.setTitle("");
                updateDeleteIcon(false);
            } else {
                actionMode.setTitle(
                        selectedItems + " " + fragment.getActivity().getResources().getString(
                                R.string.myissues_selected));
                updateDeleteIcon(true);
            }
        }
    }

    /**
     * The enabled state and the tint change together, so a disabled delete action also gets the
     * disabled tint colour.
     */
    private void updateDeleteIcon(boolean enabled) {
        int tintColor;
        if (enabled) {
            tintColor = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint);
        } else {
            tintColor = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint_disabled);
        }

        MenuItem deleteIcon = menu.findItem(R.id.menu_edit_delete_issues);
        deleteIcon.setEnabled(enabled);
        uiHelper.tintDrawable(deleteIcon.getIcon(), tintColor);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_edit_selectall:
                ((MyIssuesFragment) fragment).toggleAllSelection();
                break;
            case R.id.menu_edit_delete_issues:
                ((MyIssuesFragment) fragment).deleteSelectedIssues();
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.actionMode = actionMode;
        this.menu = menu;

        actionMode.getMenuInflater().inflate(R.menu.menu_myissues_actionmode, menu);

        int tintColor = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint);

        uiHelper.tintDrawable(menu.findItem(R.id.menu_edit_delete_issues).getIcon(), tintColor);
        uiHelper.tintDrawable(menu.findItem(R.id.menu_edit_selectall).getIcon(), tintColor);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        ((MyIssuesFragment) fragment).resetActionMode(false);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }
}
