/*
 * Supplies a NetworkStatusBus from ConcreteTypesModule.createNetworkStatusBus, a new bus per
 * get(). ComposedServiceFactory takes a Provider of this type for the ResponseParser it builds.
 */
package app.di.factory;

import app.audio.bus.NetworkStatusBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkStatusBusFactory implements Provider<NetworkStatusBus> {
  private final ConcreteTypesModule module;

  public NetworkStatusBusFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public NetworkStatusBus get() {
    return provideNetworkStatusBus(module);
  }

  public static NetworkStatusBusFactory create(ConcreteTypesModule module) {
    return new NetworkStatusBusFactory(module);
  }

  public static NetworkStatusBus provideNetworkStatusBus(ConcreteTypesModule instance) {
    // Null from createNetworkStatusBus becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createNetworkStatusBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
