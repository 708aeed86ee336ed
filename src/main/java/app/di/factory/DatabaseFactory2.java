/*
 * Supplies a PageDao as a Provider: each get() draws a Context from contextProvider and passes it,
 * with the AppModule, to provideDatabase, which calls the module's provideSubscriptionDao.
 */
package app.di.factory;

import android.content.Context;
import app.issue.dao.PageDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory2 implements Provider<PageDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory2(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PageDao get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory2 create(AppModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory2(module, contextProvider);
  }

  public static PageDao provideDatabase(AppModule instance, Context context) {
    // A null PageDao from provideSubscriptionDao is rejected here with a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideSubscriptionDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
