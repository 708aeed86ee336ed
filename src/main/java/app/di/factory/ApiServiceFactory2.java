/*
 * Supplies an ApiService by resolving a RestRetrofitProvider, AppPreferences and AppConfig from
 * three providers in that order and passing them to AppModule.createApiService. The static
 * provideApiService is the shared step: it can be called directly with ready instances, and it
 * turns a null result into a NullPointerException.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.config.AppConfig;
import app.config.AppPreferences;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.RestRetrofitProvider;

public final class ApiServiceFactory2 implements Provider<ApiService> {
  private final AppModule module;

  private final Provider<RestRetrofitProvider> endpointProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppConfig> prefsProvider;

  public ApiServiceFactory2(AppModule module, Provider<RestRetrofitProvider> endpointProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> prefsProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ApiService get() {
    // Dependencies are fetched fresh on each get(), left to right, so a provider that throws stops
    // the later ones from being resolved.
    return provideApiService(module, endpointProvider.get(), appPreferencesProvider.get(), prefsProvider.get());
  }

  public static ApiServiceFactory2 create(AppModule module,
      Provider<RestRetrofitProvider> endpointProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<AppConfig> prefsProvider) {
    return new ApiServiceFactory2(module, endpointProvider, appPreferencesProvider, prefsProvider);
  }

  public static ApiService provideApiService(AppModule module, RestRetrofitProvider endpoint,
      AppPreferences appPreferences, AppConfig prefs) {
    return Preconditions.checkNotNull(module.createApiService(endpoint, appPreferences, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
