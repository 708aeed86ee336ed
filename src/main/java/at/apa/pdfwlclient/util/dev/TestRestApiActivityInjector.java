/*
 * Static setters, one for each dependency field of TestRestApiActivity, each writing its argument
 * straight into the matching package-private field. No setter checks for null, and none depends on
 * the order of the others. The activity's click and result handlers read apiService, errorParser,
 * sessionManager and deviceIdStore, so those must be set before the buttons are used. Each setter
 * name matches the field it writes, not the type it takes.
 */
package at.apa.pdfwlclient.util.dev;

import at.apa.pdfwlclient.util.DateHelper;

import app.ui.DeviceHelper;

import app.tracking.StatisticsManager;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import errors.ApaExceptionHandler;

public final class TestRestApiActivityInjector {

  public static void setErrorParser(TestRestApiActivity instance, ApaExceptionHandler errorParser) {
    instance.errorParser = errorParser;
  }

  public static void setSettingsRepository(TestRestApiActivity instance,
      AppConfig settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void setApiService(TestRestApiActivity instance, DataManager apiService) {
    instance.apiService = apiService;
  }

  public static void setAppUtils(TestRestApiActivity instance, DateHelper appUtils) {
    instance.appUtils = appUtils;
  }

  public static void setDeviceIdStore(TestRestApiActivity instance, DeviceHelper deviceIdStore) {
    instance.deviceIdStore = deviceIdStore;
  }

  public static void setSessionManager(TestRestApiActivity instance,
      AppPreferences sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void setCacheStore(TestRestApiActivity instance, StatisticsManager cacheStore) {
    instance.cacheStore = cacheStore;
  }
}
