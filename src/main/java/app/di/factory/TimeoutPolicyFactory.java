/*
 * Supplies a RegionDao by passing a provided Context to AppModule.provideBookmarkDao, through
 * get() or the static provideRegionDao. A null result throws a NullPointerException carrying the
 * fixed message.
 */
package app.di.factory;

import android.content.Context;

import app.dao.RegionDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class TimeoutPolicyFactory implements Provider<RegionDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public TimeoutPolicyFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static TimeoutPolicyFactory create(AppModule module, Provider<Context> contextProvider) {
        return new TimeoutPolicyFactory(module, contextProvider);
    }

    public static RegionDao provideRegionDao(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideBookmarkDao(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RegionDao get() {
        // The Context is fetched anew on every call, before the module runs, so a throwing
        // provider means no module call.
        return provideRegionDao(module, contextProvider.get());
    }
}
