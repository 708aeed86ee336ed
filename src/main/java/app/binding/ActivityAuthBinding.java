/*
 * Holds the toolbar include and the WebView of the activity_auth layout; inflate inflates and
 * optionally attaches the layout, then bind finds both children by id and throws a
 * NullPointerException naming whichever required id is missing first.
 */
package app.binding;

import databinding.LayoutToolbarBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code activity_auth} layout.
*/
public final class ActivityAuthBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    @NonNull
    public final WebView webView;

    private ActivityAuthBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutToolbarBinding toolbarLayout, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only after inflating, so inflate returns the layout root; a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthBinding bind(@NonNull View rootView) {
        int id;
        // Checks run toolbar first, then web view; if both are missing the message names
        // toolbar_layout.
        missingId: {
            id = R.id.toolbar_layout;
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The toolbar view is wrapped in LayoutToolbarBinding, and the root must be a
            // LinearLayout for the cast to succeed.
            return new ActivityAuthBinding((LinearLayout) rootView,
                    LayoutToolbarBinding.bind(toolbarLayout), webView);
        }
        // getResourceName gives the full resource name of the missing id, such as
        // package:id/web_view, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
