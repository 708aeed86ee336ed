/*
 * Finds BaseActivity's no-internet snack, maintenance snack and progress view in the given root.
 * Any id missing from the layout leaves that field null, and BaseActivity checks for null before
 * use.
 */
package at.apa.pdfwlclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

public class BaseActivity_ViewBinding implements Unbinder {
    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        target.noInternetSnack = source.findViewById(R.id.no_internet_snack); // can be null
        target.maintenanceSnack = source.findViewById(R.id.maintenance_snack); // can be null
        target.mProgressBar = source.findViewById(R.id.progress_loading);
    }

    @Override
    public void unbind() {
    }
}
