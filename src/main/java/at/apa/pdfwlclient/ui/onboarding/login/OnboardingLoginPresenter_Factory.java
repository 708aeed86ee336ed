package at.apa.pdfwlclient.ui.onboarding.login;

import app.config.AppConfig;
import app.data.DataManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;

import z7.a_2;

/**
 * Creates OnboardingLoginPresenter from four stored arguments. get() calls get() on each of them
 * and constructs a new presenter every time, so no instance is cached here. newInstance constructs
 * one directly from ready dependencies.
 */
public final class OnboardingLoginPresenter_Factory implements a_2 {
  private final a_2<DataManager> userManagerProvider;

  private final a_2<DateHelper> dateHelperProvider;

  private final a_2<AboLoginManager> loginServiceProvider;

  private final a_2<AppConfig> appStoreProvider;

  public OnboardingLoginPresenter_Factory(a_2<DataManager> userManagerProvider,
      a_2<DateHelper> dateHelperProvider, a_2<AboLoginManager> loginServiceProvider,
      a_2<AppConfig> appStoreProvider) {
    this.userManagerProvider = userManagerProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.appStoreProvider = appStoreProvider;
  }

  public static OnboardingLoginPresenter_Factory create(
      a_2<DataManager> userManagerProvider, a_2<DateHelper> dateHelperProvider,
      a_2<AboLoginManager> loginServiceProvider, a_2<AppConfig> appStoreProvider) {
    return new OnboardingLoginPresenter_Factory(userManagerProvider, dateHelperProvider, loginServiceProvider, appStoreProvider);
  }

  public static OnboardingLoginPresenter newInstance(DataManager userManager, DateHelper dateHelper,
      AboLoginManager loginService, AppConfig appStore) {
    return new OnboardingLoginPresenter(userManager, dateHelper, loginService, appStore);
  }

  @Override
  public OnboardingLoginPresenter get() {
    return newInstance(userManagerProvider.get(), dateHelperProvider.get(), loginServiceProvider.get(), appStoreProvider.get());
  }
}
