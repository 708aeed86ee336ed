package app.di.factory;

import android.content.Context;

import app.dao.DeviceDao;
import s5.b_2;
import z7.a_2;

/**
 * Supplies a DeviceDao from AppModule.provideMockDao using the provided Context. Each get() asks
 * for the Context again and calls the module again.
 */
public final class ContextServiceFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  public ContextServiceFactory(AppModule appModule, a_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceDao get() {
    return provideContextService(appModule, contextProvider.get());
  }

  public static ContextServiceFactory create(AppModule appModule,
      a_2<Context> contextProvider) {
    return new ContextServiceFactory(appModule, contextProvider);
  }

  public static DeviceDao provideContextService(AppModule instance, Context context) {
    return b_2.c(instance.provideMockDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
