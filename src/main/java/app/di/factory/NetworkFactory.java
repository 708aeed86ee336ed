package app.di.factory;

import app.bus.SectionReadyBus;
import s5.b_2;
import z7.a_2;

/**
 * Supplies the SectionReadyBus from ConcreteTypesModule.provideSectionReadyBus. It has no
 * dependencies, and each get() calls the module again.
 */
public final class NetworkFactory implements a_2 {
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
    return b_2.c(instance.provideSectionReadyBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
