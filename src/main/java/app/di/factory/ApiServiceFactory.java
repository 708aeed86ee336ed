/*
 * Provider for RssWidgetsReloadBus built on one ConcreteTypesModule: create() wraps the module,
 * get() forwards to the static provideApiService, and that method can also be called directly with
 * any module instance.
 */
package app.di.factory;

import app.audio.bus.RssWidgetsReloadBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the RssWidgetsReloadBus from ConcreteTypesModule.createRssWidgetsReloadBus. It needs
 * no other dependency, and each get() calls the module again.
 */
public final class ApiServiceFactory implements Provider<RssWidgetsReloadBus> {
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
    // Preconditions.checkNotNull returns the bus unchanged, or throws NullPointerException with
    // this message when the module returns null.
    return Preconditions.checkNotNull(instance.createRssWidgetsReloadBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
