/*
 * Finds the dialog fragment's optional progress view in the given root. The field stays null for
 * layouts without it, and showProgress and hideProgress check for null.
 */
package at.apa.pdfwlclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

public class BaseDialogFragment_ViewBinding implements Unbinder {

    @UiThread
    public BaseDialogFragment_ViewBinding(BaseDialogFragment target, View source) {
        target.mProgressBar = source.findViewById(R.id.progress_loading);
    }

    @Override
    public void unbind() {
    }
}
