/*
 * Supplies a LoadableItemDao by resolving a Context and passing it to
 * AppModule.provideSettingsDao, which returns getApplicationSettingsDao() of
 * MpsRoomDb.Companion.getInstance.
 */
package app.di.factory;

import android.content.Context;

import app.dao.LoadableItemDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextRepositoryFactory implements Provider<LoadableItemDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextRepositoryFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoadableItemDao get() {
    // The context is resolved again on every call, so a different context yields whatever DAO
    // getInstance returns for it.
    return proxyProvideContextRepository(module, contextProvider.get());
  }

  public static ContextRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ContextRepositoryFactory(module, contextProvider);
  }

  public static LoadableItemDao proxyProvideContextRepository(AppModule instance, Context context) {
    // Throws a NullPointerException with this message if the DAO getter returns null.
    return Preconditions.checkNotNull(instance.provideSettingsDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
