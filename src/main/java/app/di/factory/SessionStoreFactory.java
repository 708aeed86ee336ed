/*
 * Supplies a PodcastProgressDao as a Provider: get() fetches a Context from contextProvider and
 * passes it with the AppModule to provideSessionStore. That method calls the module's
 * provideAlertDao and keeps no result.
 */
package app.di.factory;

import android.content.Context;
import app.dao.PodcastProgressDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionStoreFactory implements Provider<PodcastProgressDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public SessionStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PodcastProgressDao get() {
    return provideSessionStore(module, contextProvider.get());
  }

  public static SessionStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new SessionStoreFactory(module, contextProvider);
  }

  public static PodcastProgressDao provideSessionStore(AppModule instance, Context context) {
    // Throws NullPointerException with this message if provideAlertDao returns null, so get()
    // never returns null.
    return Preconditions.checkNotNull(instance.provideAlertDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
