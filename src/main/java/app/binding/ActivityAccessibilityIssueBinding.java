/*
 * Holds the views of the activity_accessibility_issue layout: inflate creates the layout and
 * passes its root to bind, which looks up each required child by id and fails with a
 * NullPointerException naming the first id it cannot find. The included toolbar is held as its own
 * LayoutToolbarBinding rather than as a view.
 */
package app.binding;

import databinding.LayoutToolbarBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code activity_accessibility_issue} layout.
*/
public final class ActivityAccessibilityIssueBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accessibilityIssueHeader;

    @NonNull
    public final LayoutToolbarBinding includedToolbar;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityAccessibilityIssueBinding(@NonNull LinearLayout rootView,
            @NonNull TextView accessibilityIssueHeader, @NonNull LayoutToolbarBinding includedToolbar,
            @NonNull ProgressBar progressbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.accessibilityIssueHeader = accessibilityIssueHeader;
        this.includedToolbar = includedToolbar;
        this.progressbar = progressbar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccessibilityIssueBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root's layout_ attributes have nothing to resolve against, and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccessibilityIssueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the call returns the layout's own root, which bind needs;
        // the root is then added by hand. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_accessibility_issue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccessibilityIssueBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's id,
        // so one message serves all four checks.
        missingId: {
            id = R.id.accessibility_issue_header;
            TextView accessibilityIssueHeader = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityIssueHeader == null) {
                break missingId;
            }

            // The include's id replaces the toolbar's own id.
            id = R.id.included_toolbar;
            View includedToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includedToolbar == null) {
                break missingId;
            }
            // Children of the include are reached through this nested binding, not through fields
            // of this class.
            LayoutToolbarBinding includedToolbarBinding = LayoutToolbarBinding.bind(includedToolbar);

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root fails this cast with a
            // ClassCastException.
            return new ActivityAccessibilityIssueBinding((LinearLayout) rootView,
                    accessibilityIssueHeader, includedToolbarBinding, progressbar, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
