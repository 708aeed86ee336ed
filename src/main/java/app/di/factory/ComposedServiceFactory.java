/*
 * Builds a ResponseParser by calling AppModule.createUserSessionManager with a Context, AppConfig,
 * NetworkStatusBus, StatisticsManager and AppPreferences drawn from five providers. Construction
 * only stores the providers, and nothing is resolved until get(), which pulls one value from each
 * provider and forwards them to the static provideComposedService. MainRepositoryFactory takes a
 * Provider of this same ResponseParser type.
 */
package app.di.factory;

import android.content.Context;
import app.audio.bus.NetworkStatusBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import network.ResponseParser;
import app.tracking.StatisticsManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComposedServiceFactory implements Provider<ResponseParser> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<NetworkStatusBus> networkStatusBusProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Holding providers rather than values lets the dependencies be built on each get() instead of
   * when the factory is made.
   */
  public ComposedServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<NetworkStatusBus> networkStatusBusProvider,
      Provider<StatisticsManager> statisticsManagerProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.networkStatusBusProvider = networkStatusBusProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ResponseParser get() {
    // Java evaluates the arguments left to right, so the providers are called in the order
    // context, config, bus, statistics, preferences, each once per get(). If
    // networkStatusBusProvider is a NetworkStatusBusFactory, each parser gets its own newly
    // constructed bus.
    return provideComposedService(module, contextProvider.get(), appConfigProvider.get(), networkStatusBusProvider.get(), statisticsManagerProvider.get(), appPreferencesProvider.get());
  }

  public static ComposedServiceFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<NetworkStatusBus> networkStatusBusProvider,
      Provider<StatisticsManager> statisticsManagerProvider, Provider<AppPreferences> appPreferencesProvider)
   {
    return new ComposedServiceFactory(module, contextProvider, appConfigProvider, networkStatusBusProvider, statisticsManagerProvider, appPreferencesProvider);
  }

  public static ResponseParser provideComposedService(AppModule instance, Context context,
      AppConfig appConfig, NetworkStatusBus networkStatusBus, StatisticsManager statisticsManager,
      AppPreferences appPreferences) {
    // Null from createUserSessionManager becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createUserSessionManager(context, appConfig, networkStatusBus, statisticsManager, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
