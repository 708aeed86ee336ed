/*
 * Supplies a MaintenanceApiService by resolving a RemoteConfig and a LocalDataStore and passing
 * both to AppModule.createMaintenanceApiService. That method asks RemoteConfig for a Retrofit
 * built around the Application and generates the service from it. Each get() repeats the whole
 * sequence.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.RemoteConfig;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MaintenanceApiServiceFactory implements Provider<MaintenanceApiService> {
  private final AppModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<LocalDataStore> localDataStoreProvider;

  public MaintenanceApiServiceFactory(AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<LocalDataStore> localDataStoreProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.localDataStoreProvider = localDataStoreProvider;
  }

  @Override
  public MaintenanceApiService get() {
    // remoteConfigProvider is resolved before localDataStoreProvider; both are asked again on
    // every call.
    return proxyProvideMaintenanceApiService(module, remoteConfigProvider.get(), localDataStoreProvider.get());
  }

  public static MaintenanceApiServiceFactory create(AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<LocalDataStore> localDataStoreProvider) {
    return new MaintenanceApiServiceFactory(module, remoteConfigProvider, localDataStoreProvider);
  }

  public static MaintenanceApiService proxyProvideMaintenanceApiService(AppModule instance,
      RemoteConfig remoteConfig, LocalDataStore localDataStore) {
    // Throws a NullPointerException with this message if no service is returned.
    return Preconditions.checkNotNull(instance.createMaintenanceApiService(remoteConfig, localDataStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
