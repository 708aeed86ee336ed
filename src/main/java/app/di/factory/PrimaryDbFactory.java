/*
 * Supplies a RecentSearchQueryDao by fetching a Context from its provider and passing it to
 * AppModule.provideStorageDao. If the module returns null, a NullPointerException with the fixed
 * message is thrown.
 */
package app.di.factory;

import android.content.Context;

import app.dao.RecentSearchQueryDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PrimaryDbFactory implements Provider<RecentSearchQueryDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public PrimaryDbFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PrimaryDbFactory create(AppModule module, Provider<Context> contextProvider) {
        return new PrimaryDbFactory(module, contextProvider);
    }

    public static RecentSearchQueryDao provideDocument(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideStorageDao(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RecentSearchQueryDao get() {
        // The Context is resolved on each get() before the module runs, so if the Context provider
        // throws, provideStorageDao is not called.
        return provideDocument(module, contextProvider.get());
    }
}
