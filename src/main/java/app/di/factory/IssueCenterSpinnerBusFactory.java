/*
 * Supplies an IssueCenterSpinnerBus from ConcreteTypesModule.createIssueCenterSpinnerBus, which
 * constructs a new bus on every get(); nothing is cached here.
 */
package app.di.factory;

import app.bus.IssueCenterSpinnerBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueCenterSpinnerBusFactory implements Provider<IssueCenterSpinnerBus> {
  private final ConcreteTypesModule module;

  public IssueCenterSpinnerBusFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public IssueCenterSpinnerBus get() {
    return provideIssueCenterSpinnerBus(module);
  }

  public static IssueCenterSpinnerBusFactory create(ConcreteTypesModule module) {
    return new IssueCenterSpinnerBusFactory(module);
  }

  public static IssueCenterSpinnerBus provideIssueCenterSpinnerBus(ConcreteTypesModule instance) {
    // Null from the module becomes a NullPointerException. MainRepositoryFactory accepts a
    // Provider of this bus type as issueCenterSpinnerBusProvider.
    return Preconditions.checkNotNull(instance.createIssueCenterSpinnerBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
