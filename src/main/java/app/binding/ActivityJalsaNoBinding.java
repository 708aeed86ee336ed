/*
 * Binds the activity_jalsa_no layout, whose single required child is the toolbar include, held as
 * a nested LayoutToolbarBinding; inflate creates the layout, optionally adds it to a parent, and
 * hands the root to bind.
 */
package app.binding;

import databinding.LayoutToolbarBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code activity_jalsa_no} layout.
*/
public final class ActivityJalsaNoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    private ActivityJalsaNoBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutToolbarBinding toolbarLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJalsaNoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJalsaNoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root comes back for bind; attaching by hand needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_jalsa_no, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJalsaNoBinding bind(@NonNull View rootView) {
        // With one required child, a plain null check replaces a labelled block, and the thrown
        // message carries the full resource name of toolbar_layout.
        int id = R.id.toolbar_layout;
        View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
        if (toolbarLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws.
        return new ActivityJalsaNoBinding((LinearLayout) rootView,
                LayoutToolbarBinding.bind(toolbarLayout));
    }
}
