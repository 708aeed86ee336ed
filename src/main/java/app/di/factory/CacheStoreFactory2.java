/*
 * Supplies a RegionGroupWithRegionsDao by passing a provided Context to
 * AppModule.provideOfflineDao. The static method and get() share one path, and a null from the
 * module becomes a NullPointerException with the fixed message.
 */
package app.di.factory;

import android.content.Context;

import app.dao.RegionGroupWithRegionsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class CacheStoreFactory2 implements Provider<RegionGroupWithRegionsDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public CacheStoreFactory2(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CacheStoreFactory2 create(AppModule module, Provider<Context> contextProvider) {
        return new CacheStoreFactory2(module, contextProvider);
    }

    /**
     * Static entry for callers that already hold a Context; it skips the Provider and calls the
     * module directly.
     */
    public static RegionGroupWithRegionsDao provideRegionGroupWithRegionsDao(AppModule module,
                                                                             Context context) {
        return Preconditions.checkNotNull(module.provideOfflineDao(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RegionGroupWithRegionsDao get() {
        return provideRegionGroupWithRegionsDao(module, contextProvider.get());
    }
}
