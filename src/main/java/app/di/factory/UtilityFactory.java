/*
 * Supplies a UrlHandler built by DataModule.provideAppConfig from seven inputs, among them an
 * AboLoginManager and a StatisticsManager. The constructor stores one provider per input. get()
 * resolves all seven on each call and hands the values to the static provideUtility, which calls
 * the module and rejects a null. ArticleControllerFactory takes a Provider of UrlHandler, which
 * this class satisfies.
 */
package app.di.factory;

import android.content.Context;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UtilityFactory implements Provider<UrlHandler> {
  private final DataModule dataModule;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Its value reaches provideUtility under the parameter name profileDataRepository.
   */
  private final Provider<AboLoginManager> aboLoginManagerProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<DateHelper> dateHelperProvider;

  /**
   * Storing the providers without calling them means building the factory creates none of the
   * seven inputs.
   */
  public UtilityFactory(DataModule dataModule, Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<AboLoginManager> aboLoginManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateHelper> dateHelperProvider) {
    this.dataModule = dataModule;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.aboLoginManagerProvider = aboLoginManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.dateHelperProvider = dateHelperProvider;
  }

  @Override
  public UrlHandler get() {
    // Resolved left to right, Context first and DateHelper last; an exception from a provider
    // stops the call before provideAppConfig runs.
    return provideUtility(dataModule, contextProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), aboLoginManagerProvider.get(), statisticsManagerProvider.get(), dateHelperProvider.get());
  }

  public static UtilityFactory create(DataModule dataModule, Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<AboLoginManager> aboLoginManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateHelper> dateHelperProvider) {
    return new UtilityFactory(dataModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, aboLoginManagerProvider, statisticsManagerProvider, dateHelperProvider);
  }

  /**
   * Usable without a factory object when the module and all seven values are at hand; the order
   * must match provideAppConfig's parameter list.
   */
  public static UrlHandler provideUtility(DataModule instance, Context context,
      DataManager dataManager, AppPreferences appPreferences, AppConfig appConfig,
      AboLoginManager profileDataRepository, StatisticsManager statisticsManager,
      DateHelper dateHelper) {
    // Preconditions.checkNotNull throws NullPointerException with this message if provideAppConfig
    // returns null, and otherwise returns the handler unchanged.
    return Preconditions.checkNotNull(instance.provideAppConfig(context, dataManager, appPreferences, appConfig, profileDataRepository, statisticsManager, dateHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
