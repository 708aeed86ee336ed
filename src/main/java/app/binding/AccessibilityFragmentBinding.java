/*
 * Connects the fragment_accessibility layout to typed view references. inflate builds the view
 * tree and passes its root to bind. bind looks up each required child by ID in a fixed order and
 * either returns a binding holding them or throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code fragment_accessibility} layout.
*/
public final class AccessibilityFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CoordinatorLayout accessibilityCoordinator;

    @NonNull
    public final TextView accessibilityHeader;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private AccessibilityFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull CoordinatorLayout accessibilityCoordinator,
            @NonNull TextView accessibilityHeader, @NonNull TintedProgressBar progressLoading,
            @NonNull RecyclerView recyclerview) {
        this.rootView = rootView;
        this.accessibilityCoordinator = accessibilityCoordinator;
        this.accessibilityHeader = accessibilityHeader;
        this.recyclerView = recyclerview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccessibilityFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching the view. Attaching
        // happens below only when asked, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_accessibility, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccessibilityFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the missing view. For
        // example, if the coordinator is found but accessibility_header is not, id still holds the
        // header's ID when control leaves the block.
        int id;
        missingId: {
            id = R.id.accessibility_coordinator;
            CoordinatorLayout accessibilityCoordinator = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityCoordinator == null) {
                break missingId;
            }

            id = R.id.accessibility_header;
            TextView accessibilityHeader = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityHeader == null) {
                break missingId;
            }

            id = R.id.progress_loading;
            TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new AccessibilityFragmentBinding((ConstraintLayout) rootView,
                    accessibilityCoordinator, accessibilityHeader, progressLoading, recyclerview);
        }
        // Reached only through a break; the resource name of the last ID tried becomes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
