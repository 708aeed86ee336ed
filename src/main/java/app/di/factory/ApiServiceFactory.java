package app.di.factory;

import app.audio.bus.RssWidgetsReloadBus;
import s5.b_2;
import z7.a_2;

/**
 * Supplies the RssWidgetsReloadBus from ConcreteTypesModule.provideRssWidgetsReloadBus. It needs
 * no other dependency, and each get() calls the module again.
 */
public final class ApiServiceFactory implements a_2 {
  private final ConcreteTypesModule concreteTypesModule;

  public ApiServiceFactory(ConcreteTypesModule concreteTypesModule) {
    this.concreteTypesModule = concreteTypesModule;
  }

  @Override
  public RssWidgetsReloadBus get() {
    return provideApiService(concreteTypesModule);
  }

  public static ApiServiceFactory create(ConcreteTypesModule concreteTypesModule) {
    return new ApiServiceFactory(concreteTypesModule);
  }

  public static RssWidgetsReloadBus provideApiService(ConcreteTypesModule instance) {
    return b_2.c(instance.provideRssWidgetsReloadBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
