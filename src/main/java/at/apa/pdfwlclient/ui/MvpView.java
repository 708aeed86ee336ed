package at.apa.pdfwlclient.ui;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * BaseActivity, BaseFragment and the two dialog bases implement all of these. asContext and
 * showToastRes are the names presenters also use for getContext3 and showMessageRes.
 */
public interface MvpView {

    void showErrorMessage(String message);

    Context getContext3();

    void showSnackbar(final String message);

    void showMessageRes(@StringRes final int resId);

    void showProgress();

    void showToast2(String message);

    void hideProgress();

    void showSnackbarRes(@StringRes int id);

    default Context asContext() {
        return getContext3();
    }

    default void showToastRes(@StringRes int resourceId) {
        showMessageRes(resourceId);
    }

}
