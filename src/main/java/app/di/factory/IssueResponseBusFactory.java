/*
 * Supplies an IssueResponseBus via ConcreteTypesModule.createIssueResponseBus, so every get()
 * yields a distinct new bus and the factory holds only the module.
 */
package app.di.factory;

import app.audio.bus.IssueResponseBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueResponseBusFactory implements Provider<IssueResponseBus> {
  private final ConcreteTypesModule module;

  public IssueResponseBusFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public IssueResponseBus get() {
    return provideIssueResponseBus(module);
  }

  public static IssueResponseBusFactory create(ConcreteTypesModule module) {
    return new IssueResponseBusFactory(module);
  }

  public static IssueResponseBus provideIssueResponseBus(ConcreteTypesModule instance) {
    // A null from createIssueResponseBus becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createIssueResponseBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
