/*
 * Supplies a CacheObjectDao as a Provider: each get() takes a Context from contextProvider and
 * calls the AppModule's provideCategoryDao through the static provideSettings.
 */
package app.di.factory;

import android.content.Context;
import app.dao.CacheObjectDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Provider<CacheObjectDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public SettingsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheObjectDao get() {
    return provideSettings(module, contextProvider.get());
  }

  public static SettingsFactory create(AppModule module, Provider<Context> contextProvider) {
    return new SettingsFactory(module, contextProvider);
  }

  public static CacheObjectDao provideSettings(AppModule instance, Context context) {
    // A null result from provideCategoryDao is rejected here with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideCategoryDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
