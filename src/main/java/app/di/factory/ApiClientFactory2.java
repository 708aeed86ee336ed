/*
 * Supplies a PageReadyBus from NetworkModule.providePageReadyBus, through either get() or the
 * static method. A null result from the module becomes a NullPointerException carrying the fixed
 * message.
 */
package app.di.factory;

import app.bus.PageReadyBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ApiClientFactory2 implements Provider<PageReadyBus> {
    private final NetworkModule module;

    public ApiClientFactory2(NetworkModule module) {
        this.module = module;
    }

    public static ApiClientFactory2 create(NetworkModule module) {
        return new ApiClientFactory2(module);
    }

    public static PageReadyBus providePageReadyBus(NetworkModule module) {
        return Preconditions.checkNotNull(module.providePageReadyBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PageReadyBus get() {
        // Every call reaches the module again, and whether the same bus comes back is up to
        // NetworkModule.
        return providePageReadyBus(module);
    }
}
