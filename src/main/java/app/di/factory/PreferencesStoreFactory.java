/*
 * Supplies a NewsItemDao as a Provider: get() fetches a Context from contextProvider and passes it
 * with the AppModule to providePreferencesStore. That method calls the module's provideSessionDao,
 * and no instance is kept.
 */
package app.di.factory;

import android.content.Context;
import app.issue.dao.NewsItemDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesStoreFactory implements Provider<NewsItemDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PreferencesStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsItemDao get() {
    return providePreferencesStore(module, contextProvider.get());
  }

  public static PreferencesStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new PreferencesStoreFactory(module, contextProvider);
  }

  public static NewsItemDao providePreferencesStore(AppModule instance, Context context) {
    // A null NewsItemDao from provideSessionDao is turned into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideSessionDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
