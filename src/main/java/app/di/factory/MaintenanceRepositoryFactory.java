/*
 * Creates a MaintenanceRepository by passing a MaintenanceBus, preferences, a
 * MaintenanceApiService, a LocalDataStore and the AppConfig to
 * DataModule.provideMaintenanceRepository. The five providers are stored untouched at construction
 * and read only in get(). get() hands the resolved values to the static method for the module call
 * and the null check. NetworkConfigFactory in this package is one source of the MaintenanceBus
 * type.
 */
package app.di.factory;

import app.audio.bus.MaintenanceBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.MaintenanceRepository;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MaintenanceRepositoryFactory implements Provider<MaintenanceRepository> {
    private final DataModule module;

    private final Provider<MaintenanceBus> maintenanceBusProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    private final Provider<MaintenanceApiService> maintenanceApiServiceProvider;

    private final Provider<LocalDataStore> localDataStoreProvider;

    private final Provider<AppConfig> appConfigProvider;

    /**
     * Arguments are stored without null checks, so a problem with any of them appears only when
     * get() runs.
     */
    public MaintenanceRepositoryFactory(DataModule module,
                                        Provider<MaintenanceBus> maintenanceBusProvider,
                                        Provider<AppPreferences> appPreferencesProvider,
                                        Provider<MaintenanceApiService> maintenanceApiServiceProvider,
                                        Provider<LocalDataStore> localDataStoreProvider,
                                        Provider<AppConfig> appConfigProvider) {
        this.module = module;
        this.maintenanceBusProvider = maintenanceBusProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.maintenanceApiServiceProvider = maintenanceApiServiceProvider;
        this.localDataStoreProvider = localDataStoreProvider;
        this.appConfigProvider = appConfigProvider;
    }

    public static MaintenanceRepositoryFactory create(DataModule module,
                                                      Provider<MaintenanceBus> maintenanceBusProvider,
                                                      Provider<AppPreferences> appPreferencesProvider,
                                                      Provider<MaintenanceApiService> maintenanceApiServiceProvider,
                                                      Provider<LocalDataStore> localDataStoreProvider,
                                                      Provider<AppConfig> appConfigProvider) {
        return new MaintenanceRepositoryFactory(module, maintenanceBusProvider, appPreferencesProvider, maintenanceApiServiceProvider, localDataStoreProvider, appConfigProvider);
    }

    /**
     * Forwards the five values in the order received, and callers with them already resolved can
     * bypass the Provider entirely. A null from the module raises NullPointerException with the
     * fixed message, so a null repository never gets out.
     */
    public static MaintenanceRepository provideMaintenanceRepository(DataModule module,
                                                                     MaintenanceBus maintenanceBus,
                                                                     AppPreferences appPreferences,
                                                                     MaintenanceApiService maintenanceApiService,
                                                                     LocalDataStore localDataStore,
                                                                     AppConfig appConfig) {
        return Preconditions.checkNotNull(module.provideMaintenanceRepository(maintenanceBus, appPreferences, maintenanceApiService, localDataStore, appConfig), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MaintenanceRepository get() {
        // Lookups run left to right, maintenanceBus first and appConfig last. If the third,
        // maintenanceApiServiceProvider, throws, localDataStore and appConfig are never fetched
        // and the module is not called. Nothing is cached, so each get() repeats all five lookups.
        return provideMaintenanceRepository(module, maintenanceBusProvider.get(), appPreferencesProvider.get(), maintenanceApiServiceProvider.get(), localDataStoreProvider.get(), appConfigProvider.get());
    }
}
