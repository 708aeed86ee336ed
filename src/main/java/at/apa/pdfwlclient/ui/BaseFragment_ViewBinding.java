/*
 * Looks up the optional progress view by id and stores it, or null if the layout lacks it. unbind
 * does nothing.
 */
package at.apa.pdfwlclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

public class BaseFragment_ViewBinding implements Unbinder {

    @UiThread
    public BaseFragment_ViewBinding(BaseFragment fragment, View view) {
        fragment.mProgressBar = view.findViewById(R.id.progress_loading);
    }

    @Override
    public void unbind() {
    }
}
