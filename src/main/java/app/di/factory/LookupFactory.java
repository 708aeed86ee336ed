/*
 * Supplies a StatusBus by calling ConcreteTypesModule.createStatusBus() on each get(), failing if
 * it returns null.
 */
package app.di.factory;

import app.audio.bus.StatusBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LookupFactory implements Provider<StatusBus> {
  private final ConcreteTypesModule module;

  public LookupFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public StatusBus get() {
    return proxyProvideLookup(module);
  }

  public static LookupFactory create(ConcreteTypesModule module) {
    return new LookupFactory(module);
  }

  public static StatusBus proxyProvideLookup(ConcreteTypesModule instance) {
    // Nothing is cached here; whether callers share one bus depends on createStatusBus.
    return Preconditions.checkNotNull(instance.createStatusBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
