/*
 * Supplies a WebViewWidgetsReloadBus from NetworkModule.provideWebViewWidgetsReloadBus, with no
 * other inputs; DocumentRepositoryFactory in this package takes this bus type. A null from the
 * module throws NullPointerException with the fixed message.
 */
package app.di.factory;

import app.audio.bus.WebViewWidgetsReloadBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SettingsFactory2 implements Provider<WebViewWidgetsReloadBus> {
    private final NetworkModule module;

    public SettingsFactory2(NetworkModule module) {
        this.module = module;
    }

    public static SettingsFactory2 create(NetworkModule module) {
        return new SettingsFactory2(module);
    }

    public static WebViewWidgetsReloadBus provideWebViewWidgetsReloadBus(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideWebViewWidgetsReloadBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WebViewWidgetsReloadBus get() {
        return provideWebViewWidgetsReloadBus(module);
    }
}
