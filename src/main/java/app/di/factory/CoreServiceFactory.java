/*
 * Supplies an ApplicationFeaturesDao as a Provider: get() takes a Context from contextProvider and
 * passes it with the AppModule to provideCoreService, which delegates to the module's
 * provideFeedDao. No instance is kept between calls.
 */
package app.di.factory;

import android.content.Context;
import app.dao.ApplicationFeaturesDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreServiceFactory implements Provider<ApplicationFeaturesDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public CoreServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationFeaturesDao get() {
    return provideCoreService(module, contextProvider.get());
  }

  public static CoreServiceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new CoreServiceFactory(module, contextProvider);
  }

  public static ApplicationFeaturesDao provideCoreService(AppModule instance, Context context) {
    // Throws NullPointerException with this message if provideFeedDao returns null, so callers
    // never see null.
    return Preconditions.checkNotNull(instance.provideFeedDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
