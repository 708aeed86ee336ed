/*
 * Wraps the fragment_appauth layout's root view in a binding that exposes no child views, so bind
 * checks only the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code fragment_appauth} layout.
*/
public final class AppAuthFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private AppAuthFragmentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets parent supply layout params; the view is added by hand only
        // when asked, so parent must be non-null then.
        View root = inflater.inflate(R.layout.fragment_appauth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppAuthFragmentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new AppAuthFragmentBinding((ConstraintLayout) rootView);
    }
}
