/*
 * Supplies a DashboardWidgetConfigDao by passing a provided Context to
 * AppModule.provideHistoryDao. get() resolves the Context and calls the static method, which
 * throws NullPointerException with the fixed message if the module returns null.
 */
package app.di.factory;

import android.content.Context;

import app.dao.DashboardWidgetConfigDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ThemeFactory implements Provider<DashboardWidgetConfigDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public ThemeFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ThemeFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ThemeFactory(module, contextProvider);
    }

    /**
     * Usable without a factory when the caller already has a Context; no provider is involved in
     * that case.
     */
    public static DashboardWidgetConfigDao provideDashboardWidgetConfigDao(AppModule module,
                                                                           Context context) {
        return Preconditions.checkNotNull(module.provideHistoryDao(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DashboardWidgetConfigDao get() {
        return provideDashboardWidgetConfigDao(module, contextProvider.get());
    }
}
