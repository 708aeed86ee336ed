/*
 * Provider for SectionReadyBus over one ConcreteTypesModule: get() forwards to the static
 * provideNetwork, which is usable directly when no factory object is wanted.
 */
package app.di.factory;

import app.bus.SectionReadyBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SectionReadyBus from ConcreteTypesModule.createSectionReadyBus. It has no
 * dependencies, and each get() calls the module again.
 */
public final class NetworkFactory implements Provider<SectionReadyBus> {
  private final ConcreteTypesModule concreteTypesModule;

  public NetworkFactory(ConcreteTypesModule concreteTypesModule) {
    this.concreteTypesModule = concreteTypesModule;
  }

  @Override
  public SectionReadyBus get() {
    return provideNetwork(concreteTypesModule);
  }

  public static NetworkFactory create(ConcreteTypesModule concreteTypesModule) {
    return new NetworkFactory(concreteTypesModule);
  }

  public static SectionReadyBus provideNetwork(ConcreteTypesModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when
    // createSectionReadyBus returns null, and otherwise returns the bus as is.
    return Preconditions.checkNotNull(instance.createSectionReadyBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
