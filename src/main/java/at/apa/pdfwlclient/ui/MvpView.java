package at.apa.pdfwlclient.ui;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * BaseFragment implements all of these except showErrorMessage and showSnackbar, which are left to
 * subclasses.
 */
public interface MvpView {

    void showErrorMessage(String message);

    Context getContext3();

    void showSnackbar(final String message);

    void onIssuePositionChanged(@StringRes final int issuePosition);

    void showProgress();

    void showToast2(String message);

    void hideProgress();

    void showSnackbarRes(@StringRes int id);

}
