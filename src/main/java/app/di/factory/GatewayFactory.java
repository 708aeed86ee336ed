/*
 * Supplies an ApplicationSettingsDao as a Provider: get() draws a Context from contextProvider and
 * passes it with the AppModule to provideGateway. That method calls the module's
 * provideFavoriteDao, and nothing is kept between calls.
 */
package app.di.factory;

import android.content.Context;
import app.dao.ApplicationSettingsDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GatewayFactory implements Provider<ApplicationSettingsDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public GatewayFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationSettingsDao get() {
    return provideGateway(module, contextProvider.get());
  }

  public static GatewayFactory create(AppModule module, Provider<Context> contextProvider) {
    return new GatewayFactory(module, contextProvider);
  }

  public static ApplicationSettingsDao provideGateway(AppModule instance, Context context) {
    // Throws NullPointerException with this message when provideFavoriteDao returns null, rather
    // than returning it.
    return Preconditions.checkNotNull(instance.provideFavoriteDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
