/*
 * Supplies a DeviceLogRetrofitProvider from AppModule.createRemoteLogClient;
 * RemoteLogServiceFactory in this package takes this type as an input. get() defers to the static
 * method, which throws NullPointerException with the fixed message on a null result.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.remote.DeviceLogRetrofitProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RemoteDataSourceFactory3 implements Provider<DeviceLogRetrofitProvider> {
    private final AppModule module;

    public RemoteDataSourceFactory3(AppModule module) {
        this.module = module;
    }

    public static RemoteDataSourceFactory3 create(AppModule module) {
        return new RemoteDataSourceFactory3(module);
    }

    public static DeviceLogRetrofitProvider provideRemoteDataSource(AppModule module) {
        return Preconditions.checkNotNull(module.createRemoteLogClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeviceLogRetrofitProvider get() {
        return provideRemoteDataSource(module);
    }
}
