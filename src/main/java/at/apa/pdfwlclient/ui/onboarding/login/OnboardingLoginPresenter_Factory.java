/*
 * Builds OnboardingLoginPresenter from providers for its four dependencies. create stores the
 * providers, and get pulls a value from each provider on every call and passes them to the
 * constructor, so each call yields a new presenter. The static newInstance builds a presenter
 * directly from ready instances.
 */
package at.apa.pdfwlclient.ui.onboarding.login;

import app.config.AppConfig;
import app.data.DataManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;

import javax.inject.Provider;

public final class OnboardingLoginPresenter_Factory implements Provider {
  private final Provider<DataManager> userManagerProvider;

  private final Provider<DateHelper> dateHelperProvider;

  private final Provider<AboLoginManager> loginServiceProvider;

  private final Provider<AppConfig> appStoreProvider;

  public OnboardingLoginPresenter_Factory(Provider<DataManager> userManagerProvider,
      Provider<DateHelper> dateHelperProvider, Provider<AboLoginManager> loginServiceProvider,
      Provider<AppConfig> appStoreProvider) {
    this.userManagerProvider = userManagerProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.appStoreProvider = appStoreProvider;
  }

  public static OnboardingLoginPresenter_Factory create(
      Provider<DataManager> userManagerProvider, Provider<DateHelper> dateHelperProvider,
      Provider<AboLoginManager> loginServiceProvider, Provider<AppConfig> appStoreProvider) {
    return new OnboardingLoginPresenter_Factory(userManagerProvider, dateHelperProvider, loginServiceProvider, appStoreProvider);
  }

  /**
   * This builds the presenter from ready dependencies without any provider, in the same argument
   * order as the constructor.
   */
  public static OnboardingLoginPresenter newInstance(DataManager userManager, DateHelper dateHelper,
      AboLoginManager loginService, AppConfig appStore) {
    return new OnboardingLoginPresenter(userManager, dateHelper, loginService, appStore);
  }

  @Override
  public OnboardingLoginPresenter get() {
    // Every call asks each provider again and creates a new presenter. Whether the dependencies
    // are shared depends on the providers.
    return newInstance(userManagerProvider.get(), dateHelperProvider.get(), loginServiceProvider.get(), appStoreProvider.get());
  }
}
