/*
 * Static setters that put dependencies into an OnboardingActivity by writing its package-visible
 * fields directly. Each parameter lands in a field of another name, e.g. setConfigStore stores a
 * StatisticsManager into analytics and setConnectivityHandler stores a ViewHelper into
 * screenHelper. Nothing is checked or copied, so a null argument is stored as is. These setters
 * must run before the activity reads those fields.
 */
package at.apa.pdfwlclient.ui.onboarding;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.util.DateHelper;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;

import app.ui.ViewHelper;

public final class OnboardingActivityInjector {
  public static void setAppStore(OnboardingActivity instance, AppConfig appStore) {
    // The AppConfig is stored in the activity's featureFlags field.
    instance.featureFlags = appStore;
  }

  public static void setDateHelper(OnboardingActivity instance, DateHelper dateHelper) {
    instance.timeUtils = dateHelper;
  }

  public static void setLocalAccountStore(OnboardingActivity instance,
      LocalDataStore localAccountStore) {
    instance.deviceRepository = localAccountStore;
  }

  public static void setLoginService(OnboardingActivity instance, AboLoginManager loginService) {
    instance.userState = loginService;
  }

  public static void setSettings(OnboardingActivity instance, AppPreferences settings) {
    instance.appSettings = settings;
  }

  public static void setConfigStore(OnboardingActivity instance, StatisticsManager configStore) {
    instance.analytics = configStore;
  }

  public static void setConnectivityHandler(OnboardingActivity instance, ViewHelper connectivityHandler) {
    instance.screenHelper = connectivityHandler;
  }
}
