/*
 * Supplies a ContentGroupWithItemsDao from AppModule.provideSyncDao, given a Context drawn from
 * the stored provider. get() and the static provideRepository share one path, which ends in a null
 * check throwing NullPointerException with the fixed message.
 */
package app.di.factory;

import android.content.Context;

import app.dao.ContentGroupWithItemsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PrimaryDbProviderFactory implements Provider<ContentGroupWithItemsDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public PrimaryDbProviderFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PrimaryDbProviderFactory create(AppModule module, Provider<Context> contextProvider) {
        return new PrimaryDbProviderFactory(module, contextProvider);
    }

    /**
     * Static form for callers that already hold a Context; no provider is touched.
     */
    public static ContentGroupWithItemsDao provideRepository(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideSyncDao(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ContentGroupWithItemsDao get() {
        return provideRepository(module, contextProvider.get());
    }
}
