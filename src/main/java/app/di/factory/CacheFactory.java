package app.di.factory;

import app.audio.bus.IssueDeletedBus;
import s5.b_2;
import z7.a_2;

/**
 * Supplies the IssueDeletedBus from ConcreteTypesModule.provideIssueDeletedBus. It needs nothing
 * else and calls the module on every get().
 */
public final class CacheFactory implements a_2 {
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
    return b_2.c(instance.provideIssueDeletedBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
