/*
 * Supplies a MessageBus by calling ConcreteTypesModule.createMessageBus() on each get(), failing
 * if that returns null.
 */
package app.di.factory;

import app.audio.bus.MessageBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentRepositoryFactory implements Provider<MessageBus> {
  private final ConcreteTypesModule module;

  public ComponentRepositoryFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public MessageBus get() {
    return proxyProvideComponentRepository(module);
  }

  public static ComponentRepositoryFactory create(ConcreteTypesModule module) {
    return new ComponentRepositoryFactory(module);
  }

  public static MessageBus proxyProvideComponentRepository(ConcreteTypesModule instance) {
    // Nothing is cached here; sharing of the bus depends on createMessageBus alone.
    return Preconditions.checkNotNull(instance.createMessageBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
