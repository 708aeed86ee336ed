/*
 * Onboarding page that lets the user log in with a username and password and shows how long the
 * free period still runs. The presenter is injected in onCreate, then attached in onViewCreated,
 * where it calls back setupViews and starts loading the free-days date. A login click locks the
 * page and shows progress until the presenter reports success or an error. The connectivity
 * callbacks swap the login form for a no-connection layout and back. The forgot-password link is
 * shown only when the config holds a non-empty URL for it.
 */
package at.apa.pdfwlclient.ui.onboarding.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.config.AppConfig;
import app.data.DataManager;

import butterknife.BindView;

import app.ui.ViewHelper;

public class OnboardingLoginFragment extends OnboardingPage implements OnboardingLoginView {

  /**
   * The view fields are filled by the generated view binding, and the remaining fields are filled
   * by OnboardingLoginFragmentInjector.
   */
  @BindView(R.id.onboarding_loginlayout) LinearLayout mLoginLayout;
  @BindView(R.id.onboarding_text) TextView mTvSubText;
  @BindView(R.id.onboarding_freedays) TextView mTvFreedays;
  @BindView(R.id.onboarding_login_forgotpwd) TextView mTvForgotPassword;
  @BindView(R.id.onbarding_username) EditText mUsername;
  @BindView(R.id.onbarding_password) EditText mPassword;
  OnboardingLoginPresenter presenter;
  @BindView(R.id.noconnection) ConstraintLayout mLayoutNoConnection;
  AboLoginManager loginService;
  DataManager userManager;
  DateHelper dateHelper;
  ViewHelper connectivityHandler;
  AppConfig appStore;
  UrlHandler navigator;

  /**
   * Sets up a new OnboardingLoginFragment.
   */
  public static OnboardingLoginFragment newInstance() {
    // The argument bundle stays empty. It is set so that getArguments() is non-null for this
    // fragment.
    OnboardingLoginFragment fragment = new OnboardingLoginFragment();

    Bundle arguments = new Bundle();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_onboarding_login;
  }

  /**
   * Sets up all views with default data.
   */
  @Override public void setupViews() {
    // hide freedays by default
    mTvFreedays.setVisibility(View.GONE);

    // set forgot password clickListener
    mTvForgotPassword.setOnClickListener(this::onForgotPasswordClick);
  }

  /**
   * Locks down the views and shows a progressBar.
   */
  private void setLoadingState(boolean withProgress) {
    // With true, the form and the forgot-password link are hidden and paging in the parent
    // activity is locked. With false, the form returns and the link's visibility is recomputed
    // from the config rather than simply made visible again.
    if (withProgress) {
      showProgress();

      mLoginLayout.setVisibility(View.GONE);
      mTvForgotPassword.setVisibility(View.GONE);
    } else {
      hideProgress();

      mLoginLayout.setVisibility(View.VISIBLE);
      updateForgotPasswordVisibility();
    }

    // Also set the lock state in parent (e.g. disabling other buttons/paging)
    ((OnboardingActivity) getActivity()).setPagingLocked(withProgress);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // This needs presenter to be injected already, which onCreate does before the view exists.
    // Attaching comes first because loadFreeDays delivers its result through the attached view.
    super.onViewCreated(view, savedInstanceState);

    presenter.attachAndSetupView(this);
    presenter.loadFreeDays();
  }

  @Override public void showFreedays(String activeTill) {
    // activeTill is already formatted by the presenter and is put into the localized template, for
    // example as its placeholder argument.
    mTvFreedays.setText(String.format(getActivity().getString(R.string.onboarding_login_freedays),
        activeTill));
    mTvFreedays.setVisibility(View.VISIBLE);
  }

  /**
   * Handles clicks on the login button.
   */
  public void onLoginClick() {
    // The page is locked before the request. Each outcome (invalid input, error or success) must
    // either unlock it or leave the page.
    setLoadingState(true);
    presenter.onLoginClick(mUsername.getText().toString(), mPassword.getText().toString());
  }

  /**
   * Callback if a login was successful.
   */
  @Override public void onLoginSuccess() {
    // Login was successful. Navigate to next screen.
    ((OnboardingActivity) getActivity()).finishOnboarding();
  }

  /**
   * Callback if a login has failed.
   */
  @Override public void onLoginError(String errorMessage) {
    // This unlocks the form so that the user can correct the input and try again.
    setLoadingState(false);
    showToast2(errorMessage);
  }

  /**
   * Handles click events on the forgot password button and opens the corresponding website.
   */
  private void onForgotPasswordClick(View view) {
    // This opens the configured URL through the UrlHandler with the hosting activity as context.
    navigator.openExternalUrl(getActivity(), appStore.getLoginForgotPasswordUrl());
  }

  private void updateForgotPasswordVisibility() {
    // An empty or null URL hides the link, so the link never opens a blank address.
    if (!StringUtils.isNullOrEmpty(appStore.getLoginForgotPasswordUrl())) {
      mTvForgotPassword.setVisibility(View.VISIBLE);
    } else {
      mTvForgotPassword.setVisibility(View.GONE);
    }
  }

  @Override public void onInvalidInput() {
    // This is reached when the username or the password is empty. It unlocks the form without any
    // request having been made.
    setLoadingState(false);
    showMessageRes(R.string.onboarding_login_invalidinput);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs in onCreate so that presenter and the helpers are set before onViewCreated
    // uses them.
    getFragmentComponent().injectOnboardingLoginFragment(this);
  }

  @Override protected void onNoInternetConnection() {
    super.onNoInternetConnection();
    timber.log.Timber.w("onNoInternetConnection OnboardingLoginFragment");
    connectivityHandler.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_ONBOARDING_LOGIN",
        mLayoutNoConnection);
    mLayoutNoConnection.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the form's space in the layout while the offline content is
    // shown.
    mLoginLayout.setVisibility(View.INVISIBLE);
    mTvForgotPassword.setVisibility(View.INVISIBLE);
  }

  @Override protected void onInternetConnected() {
    super.onInternetConnected();
    timber.log.Timber.w("onInternetConnected OnboardingLoginFragment");
    mLoginLayout.setVisibility(View.VISIBLE);
    // This restores the form but leaves the link's state to the config check, like
    // setLoadingState(false).
    updateForgotPasswordVisibility();
    mLayoutNoConnection.setVisibility(View.GONE);
  }

  @Override protected void onLeavePage() {
    timber.log.Timber.d("Exit %s", "OnboardingLoginFragment");
  }
}
