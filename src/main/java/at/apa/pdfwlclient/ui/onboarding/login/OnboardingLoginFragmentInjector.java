/*
 * Static setters that fill an OnboardingLoginFragment's package-visible dependency fields. They do
 * a plain field assignment and perform no check, so null is stored unchanged. They must run before
 * the fragment's onViewCreated, which uses the presenter, and before any connectivity or
 * forgot-password callback reads the helpers.
 */
package at.apa.pdfwlclient.ui.onboarding.login;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;

import app.config.AppConfig;
import app.data.DataManager;

import app.ui.ViewHelper;

public final class OnboardingLoginFragmentInjector {
  public static void setAppStore(OnboardingLoginFragment instance, AppConfig appStore) {
    instance.appStore = appStore;
  }

  public static void setUserManager(OnboardingLoginFragment instance, DataManager userManager) {
    instance.userManager = userManager;
  }

  public static void setDateHelper(OnboardingLoginFragment instance, DateHelper dateHelper) {
    instance.dateHelper = dateHelper;
  }

  public static void setLoginService(OnboardingLoginFragment instance,
      AboLoginManager loginService) {
    instance.loginService = loginService;
  }

  public static void setPresenter(OnboardingLoginFragment instance,
      OnboardingLoginPresenter presenter) {
    // The fragment attaches this presenter in onViewCreated, so it has to be set before the view
    // is created.
    instance.presenter = presenter;
  }

  public static void setNavigator(OnboardingLoginFragment instance, UrlHandler navigator) {
    instance.navigator = navigator;
  }

  public static void setConnectivityHandler(OnboardingLoginFragment instance,
      ViewHelper connectivityHandler) {
    instance.connectivityHandler = connectivityHandler;
  }
}
