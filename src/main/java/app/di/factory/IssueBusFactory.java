/*
 * Supplies an IssueBus by calling ConcreteTypesModule.createIssueBus, so each get() returns a
 * newly constructed bus.
 */
package app.di.factory;

import app.audio.bus.IssueBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueBusFactory implements Provider<IssueBus> {
  private final ConcreteTypesModule module;

  public IssueBusFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public IssueBus get() {
    return provideIssueBus(module);
  }

  public static IssueBusFactory create(ConcreteTypesModule module) {
    return new IssueBusFactory(module);
  }

  public static IssueBus provideIssueBus(ConcreteTypesModule instance) {
    // Throws NullPointerException with this message if createIssueBus yields null.
    // MainRepositoryFactory takes a Provider of this IssueBus type.
    return Preconditions.checkNotNull(instance.createIssueBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
