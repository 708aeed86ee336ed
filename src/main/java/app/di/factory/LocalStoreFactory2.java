/*
 * Supplies an IssueWidgetsReloadBus straight from NetworkModule.provideIssueWidgetsReloadBus, with
 * no other dependencies. get() and the static method share that path and turn a null result into a
 * NullPointerException with the fixed message.
 */
package app.di.factory;

import app.audio.bus.IssueWidgetsReloadBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class LocalStoreFactory2 implements Provider<IssueWidgetsReloadBus> {
    private final NetworkModule module;

    public LocalStoreFactory2(NetworkModule module) {
        this.module = module;
    }

    public static LocalStoreFactory2 create(NetworkModule module) {
        return new LocalStoreFactory2(module);
    }

    public static IssueWidgetsReloadBus provideIssueWidgetsReloadBus(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideIssueWidgetsReloadBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IssueWidgetsReloadBus get() {
        return provideIssueWidgetsReloadBus(module);
    }
}
