/*
 * Wraps the maintenance_snack layout, whose root is itself the only view, a TextView, so bind
 * needs no child lookups and just casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
* View binding for the {@code maintenance_snack} layout, a single text view.
*/
public final class MaintenanceSnackBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private MaintenanceSnackBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MaintenanceSnackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.maintenance_snack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaintenanceSnackBinding bind(@NonNull View rootView) {
        // A null root fails at once with the parameter name as message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any root other than a TextView throws a ClassCastException here.
        return new MaintenanceSnackBinding((TextView) rootView);
    }
}
