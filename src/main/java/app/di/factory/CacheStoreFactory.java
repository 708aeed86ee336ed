/*
 * Supplies a BlockDao as a Provider: each get() fetches a Context from contextProvider and calls
 * the AppModule's provideNotificationDao through the static provideCacheStore, keeping no instance
 * between calls.
 */
package app.di.factory;

import android.content.Context;
import app.issue.dao.BlockDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheStoreFactory implements Provider<BlockDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public CacheStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BlockDao get() {
    return provideCacheStore(module, contextProvider.get());
  }

  public static CacheStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new CacheStoreFactory(module, contextProvider);
  }

  public static BlockDao provideCacheStore(AppModule instance, Context context) {
    // Turns a null result from provideNotificationDao into a NullPointerException with this
    // message instead of returning it.
    return Preconditions.checkNotNull(instance.provideNotificationDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
