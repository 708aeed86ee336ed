/*
 * Supplies a RegionGroupDao by handing a provided Context to AppModule.provideSearchDao. Both
 * get() and the static provideRegionGroupDao lead there, and a null from the module becomes a
 * NullPointerException with the fixed message.
 */
package app.di.factory;

import android.content.Context;

import app.dao.RegionGroupDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SecondaryDbFactory implements Provider<RegionGroupDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public SecondaryDbFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SecondaryDbFactory create(AppModule module, Provider<Context> contextProvider) {
        return new SecondaryDbFactory(module, contextProvider);
    }

    public static RegionGroupDao provideRegionGroupDao(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideSearchDao(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RegionGroupDao get() {
        // The Context lookup happens first on each call, so a throwing Context provider stops the
        // module call.
        return provideRegionGroupDao(module, contextProvider.get());
    }
}
