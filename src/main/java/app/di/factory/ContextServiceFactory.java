/*
 * Supplies a DeviceDao produced by AppModule.provideMockDao, using a Context from the injected
 * provider. get() requests the Context on each call and routes through the static
 * provideContextService, where a null DAO becomes a NullPointerException carrying the fixed
 * message.
 */
package app.di.factory;

import android.content.Context;

import app.dao.DeviceDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextServiceFactory implements Provider<DeviceDao> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public ContextServiceFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceDao get() {
    return provideContextService(appModule, contextProvider.get());
  }

  public static ContextServiceFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new ContextServiceFactory(appModule, contextProvider);
  }

  public static DeviceDao provideContextService(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideMockDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
