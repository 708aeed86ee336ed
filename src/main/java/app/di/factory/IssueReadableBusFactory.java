/*
 * Supplies an IssueReadableBus via ConcreteTypesModule.createIssueReadableBus; every get() returns
 * a distinct new bus object.
 */
package app.di.factory;

import app.bus.IssueReadableBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueReadableBusFactory implements Provider<IssueReadableBus> {
  private final ConcreteTypesModule module;

  public IssueReadableBusFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public IssueReadableBus get() {
    return provideIssueReadableBus(module);
  }

  public static IssueReadableBusFactory create(ConcreteTypesModule module) {
    return new IssueReadableBusFactory(module);
  }

  public static IssueReadableBus provideIssueReadableBus(ConcreteTypesModule instance) {
    // Rejects a null bus with a NullPointerException. MainRepositoryFactory takes a Provider of
    // this type as issueReadableBusProvider.
    return Preconditions.checkNotNull(instance.createIssueReadableBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
