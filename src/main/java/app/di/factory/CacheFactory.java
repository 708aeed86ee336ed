/*
 * Provider for IssueDeletedBus over one ConcreteTypesModule: get() forwards to the static
 * provideCache, which can also be used directly with any module instance.
 */
package app.di.factory;

import app.audio.bus.IssueDeletedBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the IssueDeletedBus from ConcreteTypesModule.createIssueDeletedBus. It needs nothing
 * else and calls the module on every get().
 */
public final class CacheFactory implements Provider<IssueDeletedBus> {
  private final ConcreteTypesModule concreteTypesModule;

  public CacheFactory(ConcreteTypesModule concreteTypesModule) {
    this.concreteTypesModule = concreteTypesModule;
  }

  @Override
  public IssueDeletedBus get() {
    return provideCache(concreteTypesModule);
  }

  public static CacheFactory create(ConcreteTypesModule concreteTypesModule) {
    return new CacheFactory(concreteTypesModule);
  }

  public static IssueDeletedBus provideCache(ConcreteTypesModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if
    // createIssueDeletedBus returns null.
    return Preconditions.checkNotNull(instance.createIssueDeletedBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
