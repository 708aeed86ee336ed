/*
 * Callbacks through which OnboardingLoginPresenter drives the login page's UI.
 */
package at.apa.pdfwlclient.ui.onboarding.login;

import at.apa.pdfwlclient.ui.MvpView;

public interface OnboardingLoginView extends MvpView {
  void onInvalidInput();

  void setupViews();

  void showFreedays(String activeTill);

  void onLoginSuccess();

  void onLoginError(String message);
}
