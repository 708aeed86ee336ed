/*
 * Supplies a BookmarkDao as a Provider: get() takes a Context from contextProvider and calls the
 * AppModule's provideArticleDao through provideLocalStore. MainRepositoryFactory takes a Provider
 * of this BookmarkDao type.
 */
package app.di.factory;

import android.content.Context;
import app.dao.BookmarkDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStoreFactory implements Provider<BookmarkDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public LocalStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookmarkDao get() {
    return provideLocalStore(module, contextProvider.get());
  }

  public static LocalStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new LocalStoreFactory(module, contextProvider);
  }

  public static BookmarkDao provideLocalStore(AppModule instance, Context context) {
    // Throws NullPointerException with this message if provideArticleDao returns null.
    return Preconditions.checkNotNull(instance.provideArticleDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
