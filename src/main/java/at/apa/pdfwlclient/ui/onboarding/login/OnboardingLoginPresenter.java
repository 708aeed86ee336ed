/*
 * Presenter for the login onboarding page. It validates the entered credentials, delegates the
 * login to AboLoginManager and turns its result codes into a message for the view. It also loads
 * the device's free-days expiry date in the background, drops the date if it already lies in the
 * past and hands the formatted date to the view on the main thread. Every callback to the view is
 * guarded by a null check, because results can arrive after the view has detached.
 */
package at.apa.pdfwlclient.ui.onboarding.login;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.config.AppConfig;
import app.data.DataManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import app.ui.DisposeUtils;

public class OnboardingLoginPresenter extends BasePresenter<OnboardingLoginView> {

  /**
   * This holds the current free-days load so that a repeated call can cancel the previous one
   * before starting again.
   */
  private Disposable subscription;
  private DataManager userManager;
  private DateHelper dateHelper;
  private AboLoginManager loginService;
  private AppConfig appStore;

  public OnboardingLoginPresenter(DataManager userManager,
      DateHelper dateHelper, AboLoginManager loginService, AppConfig appStore) {
    this.userManager = userManager;
    this.dateHelper = dateHelper;
    this.loginService = loginService;
    this.appStore = appStore;
  }

  public void attachAndSetupView(OnboardingLoginView view) {
    // The view is attached first so that getView() returns it inside the setupViews call that
    // follows.
    super.attachView(view);

    if (getView() != null) {
      getView().setupViews();
    }
  }

  /**
   * Call this once in a onViewCreated of the view it is used in. It calculates the expiredDate from
   * the stats and gives them to the view to display them
   */
  public void loadFreeDays() {
    // When the config turns free days off, nothing is loaded and the text stays hidden as set in
    // setupViews.
    if(appStore.isShowFreeDays()) {
      timber.log.Timber.d("loadFreeDays()");

      // The old subscription is disposed first so that two calls never deliver two results.
      DisposeUtils.dispose(subscription);

      // Single.filter gives a Maybe: an expired date completes it empty, so neither consumer runs
      // and the text stays hidden. A null date from the callable, or any thrown exception, goes to
      // logFreedaysError.
      subscription = Single.fromCallable(this::getFreedaysExpiredTime)
          .filter(this::isNotExpired)
          .map(this::formatDate)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(this::showFreedays, OnboardingLoginPresenter::logFreedaysError);

      // The subscription is also added to the base presenter's disposables, so it is disposed
      // together with the presenter's other work.
      disposables.add(subscription);
    }
  }

  private void showFreedays(String activeTillDate) throws Exception {
    if(getView() != null) {
      getView().showFreedays(activeTillDate);
    }
  }

  private Date getFreedaysExpiredTime() throws Exception {
    // Any null link in this chain throws inside fromCallable, so the failure goes to the error
    // consumer instead of crashing the app.
    return userManager.getBookmarkStorage().getDevice().getFreedaysExpiredTime();
  }

  private boolean isNotExpired(Date expires) throws Exception {
    return !dateHelper.isInPast(expires);
  }

  private String formatDate(Date date) throws Exception {
    return dateHelper.formatDateTimeMinutes(date);
  }

  private static void logFreedaysError(Throwable t) throws Exception {
    timber.log.Timber.e(t, "Error while loading freedays %s", t.getMessage());
  }

  /**
   * Handles click events on the login button.
   */
  public void onLoginClick(String username, String password) {
    timber.log.Timber.d("onLoginClick()");

    // An empty username or password never reaches the server. For example, "anna" with "" goes to
    // onInvalidInput, while whitespace-only input is not empty and is still sent.
    if (!username.isEmpty() && !password.isEmpty()) {
      verifyLogin(username, password);
    } else {
      if (getView() != null) {
        getView().onInvalidInput();
      }
    }
  }

  private void verifyLogin(String username, String password) {

    // The anonymous LoginView is the callback for the login. It supplies the context and maps the
    // result back to this presenter's view.
    loginService.loginWithPassword(new AboLoginManager.LoginView() {
      @Override public Context getViewContext() {
        timber.log.Timber.d("OnLoginVerifyCallback: getContextForLogin()");
        // This returns null once the view has detached, and showError then drops the error
        // silently.
        return getView() == null ? null : getView().getContext3();
      }

      @Override public void showError(String aboResultCodeHeader, String aboResultCodeError, String apaResultCodeError) {
        timber.log.Timber.e("OnLoginVerifyCallback: onLoginError() with aboResultCode: %s, customErrorMessage: %s, customErrorCode: %s", aboResultCodeHeader, aboResultCodeError, apaResultCodeError);
        Context optContext = getViewContext();      // needed for localized string messages
        if (optContext == null) return;
        String errorMessageAbo;
        // A server error text takes precedence over the header code. Only when it is null or empty
        // is the header mapped, for example "DENY" gives the deny string, and unknown codes such
        // as "TIMEOUT" fall to the generic error string.
        if(StringUtils.isNullOrEmpty(aboResultCodeError)) {
            switch (aboResultCodeHeader) {
            case "ERROR":default: // translate abo result code to readable message by user to show in ui
              errorMessageAbo = optContext.getString(R.string.error_verify_login_error);
              break;
            case "AUTH_ERROR":
              errorMessageAbo = optContext.getString(R.string.error_verify_login_auth_error);
              break;
            case "DENY":
              errorMessageAbo = optContext.getString(R.string.error_verify_login_deny);
              break;
            case "DENY_OR_AUTH_ERROR":
              errorMessageAbo = optContext.getString(R.string.error_verify_deny_or_auth_error);
              break;
            }
        } else {
          errorMessageAbo = aboResultCodeError;
        }

        // The view is checked again because it can detach between reading the context and this
        // call.
        if (getView() != null) getView().onLoginError(errorMessageAbo);
      }

      @Override public void navigateToNextScreen() {
        timber.log.Timber.d("OnLoginVerifyCallback: onLoginSucess()");
        if(getView() != null) getView().onLoginSuccess();
      }

    }, username, password, null);
  }
}
