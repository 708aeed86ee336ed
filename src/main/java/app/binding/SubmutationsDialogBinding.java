/*
 * Binds the dialog_submutations_new layout. bind resolves the close button, a content
 * ConstraintLayout, a dismissable view, a download-all button, a list and a title by ID, in that
 * order. It throws a NullPointerException naming the first missing ID. The root view itself is
 * passed as an extra ConstraintLayout argument instead of being looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code dialog_submutations_new} layout.
*/
public final class SubmutationsDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    /**
     * Bound to ID submutations_dismissableview; typed as a plain View, so any view class in the
     * layout matches.
     */
    @NonNull
    public final View dismissableView;

    /**
     * Bound to the button with ID submutations_downloadall.
     */
    @NonNull
    public final Button downloadAllButton;

    /**
     * Bound to ID submutations_recyclerview, not the recyclerview ID used by other bindings.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bound to the text view with ID submutations_title.
     */
    @NonNull
    public final TextView titleText;

    private SubmutationsDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton, @NonNull ConstraintLayout dialogcontent,
            @NonNull View dismissableview, @NonNull Button downloadall,
            @NonNull RecyclerView recyclerview, @NonNull ConstraintLayout root,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.dismissableView = dismissableview;
        this.downloadAllButton = downloadall;
        this.recyclerView = recyclerview;
        this.titleText = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubmutationsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching. The view is added
        // below only when asked, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_submutations_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubmutationsDialogBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a break leaves it naming the missing view. For example,
        // if close_button is found but submutations_dialogcontent is not, id holds the
        // dialogcontent ID when control leaves the block.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.submutations_dialogcontent;
            // Looked up as a ConstraintLayout below the root, separate from the root view itself.
            ConstraintLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            id = R.id.submutations_dismissableview;
            View dismissableView = ViewBindings.findChildViewById(rootView, id);
            if (dismissableView == null) {
                break missingId;
            }

            id = R.id.submutations_downloadall;
            Button downloadAll = ViewBindings.findChildViewById(rootView, id);
            if (downloadAll == null) {
                break missingId;
            }

            id = R.id.submutations_recyclerview;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root argument is rootView itself, cast rather than searched for, since
            // findChildViewById never matches the view it starts from. Because the cast sits
            // between lookups, a root of another type fails with ClassCastException before
            // submutations_title is checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.submutations_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView and root are the same object, passed twice.
            return new SubmutationsDialogBinding((ConstraintLayout) rootView, closeButton,
                    dialogContent, dismissableView, downloadAll, recyclerView, root, title);
        }
        // Reached only through a break; the resource name of the last ID tried becomes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
