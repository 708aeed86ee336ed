/*
 * Supplies a MaintenanceBus from NetworkModule.provideMaintenanceBus, through either get() or the
 * static provideConfig. There are no other inputs, and a null from the module becomes a
 * NullPointerException with the fixed message.
 */
package app.di.factory;

import app.audio.bus.MaintenanceBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class NetworkConfigFactory implements Provider<MaintenanceBus> {
    private final NetworkModule module;

    public NetworkConfigFactory(NetworkModule module) {
        this.module = module;
    }

    public static NetworkConfigFactory create(NetworkModule module) {
        return new NetworkConfigFactory(module);
    }

    public static MaintenanceBus provideConfig(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideMaintenanceBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MaintenanceBus get() {
        return provideConfig(module);
    }
}
