/*
 * Supplies an ActionWidgetsReloadBus straight from NetworkModule.provideActionWidgetsReloadBus.
 * get() just calls the static method, which rejects a null result with a NullPointerException
 * carrying the fixed message.
 */
package app.di.factory;

import app.audio.bus.ActionWidgetsReloadBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PreferencesFactory2 implements Provider<ActionWidgetsReloadBus> {
    private final NetworkModule module;

    public PreferencesFactory2(NetworkModule module) {
        this.module = module;
    }

    public static PreferencesFactory2 create(NetworkModule module) {
        return new PreferencesFactory2(module);
    }

    public static ActionWidgetsReloadBus provideActionWidgetsReloadBus(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideActionWidgetsReloadBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ActionWidgetsReloadBus get() {
        // Every call reaches the module again, and whether the same bus comes back is up to
        // NetworkModule.
        return provideActionWidgetsReloadBus(module);
    }
}
