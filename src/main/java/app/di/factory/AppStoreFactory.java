/*
 * Supplies a ContentGroupDao through the javax.inject Provider interface. get() pulls a Context
 * from contextProvider and passes it, with the stored AppModule, to the static provideAppStore,
 * which calls the module's provideUserDao.
 */
package app.di.factory;

import android.content.Context;
import app.dao.ContentGroupDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppStoreFactory implements Provider<ContentGroupDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentGroupDao get() {
    return provideAppStore(module, contextProvider.get());
  }

  public static AppStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppStoreFactory(module, contextProvider);
  }

  public static ContentGroupDao provideAppStore(AppModule instance, Context context) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message when
    // provideUserDao returns null, so get() never hands out null.
    return Preconditions.checkNotNull(instance.provideUserDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
