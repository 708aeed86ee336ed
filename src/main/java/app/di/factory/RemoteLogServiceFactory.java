/*
 * Produces a RemoteLogApiService by passing a DeviceLogRetrofitProvider and a LocalDataStore to
 * AppModule.createRemoteLogApiService. Both providers are kept from construction and read only in
 * get(), which then runs the static method's module call and null check.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.remote.DeviceLogRetrofitProvider;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RemoteLogServiceFactory implements Provider<RemoteLogApiService> {
    private final AppModule module;

    /**
     * Provider of a DeviceLogRetrofitProvider; RemoteDataSourceFactory3 in this package supplies
     * that type.
     */
    private final Provider<DeviceLogRetrofitProvider> deviceLogRetrofitProviderProvider;

    private final Provider<LocalDataStore> localDataStoreProvider;

    public RemoteLogServiceFactory(AppModule module,
                                   Provider<DeviceLogRetrofitProvider> deviceLogRetrofitProviderProvider,
                                   Provider<LocalDataStore> localDataStoreProvider) {
        this.module = module;
        this.deviceLogRetrofitProviderProvider = deviceLogRetrofitProviderProvider;
        this.localDataStoreProvider = localDataStoreProvider;
    }

    public static RemoteLogServiceFactory create(AppModule module,
                                                 Provider<DeviceLogRetrofitProvider> deviceLogRetrofitProviderProvider,
                                                 Provider<LocalDataStore> localDataStoreProvider) {
        return new RemoteLogServiceFactory(module, deviceLogRetrofitProviderProvider, localDataStoreProvider);
    }

    public static RemoteLogApiService provideRemoteLogService(AppModule module,
                                                              DeviceLogRetrofitProvider deviceLogRetrofitProvider,
                                                              LocalDataStore localDataStore) {
        // A null from the module throws NullPointerException with the fixed message; otherwise the
        // service is returned as built.
        return Preconditions.checkNotNull(module.createRemoteLogApiService(deviceLogRetrofitProvider, localDataStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteLogApiService get() {
        // The retrofit provider is fetched before the LocalDataStore, so if it throws, the store
        // is never requested and the module is not called.
        return provideRemoteLogService(module, deviceLogRetrofitProviderProvider.get(), localDataStoreProvider.get());
    }
}
