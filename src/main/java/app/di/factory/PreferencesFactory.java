package app.di.factory;

import app.bus.ReaderCloseBus;
import s5.b_2;
import z7.a_2;

/**
 * Supplies the ReaderCloseBus from ConcreteTypesModule.provideReaderCloseBus. It takes no other
 * dependency and calls the module on every get().
 */
public final class PreferencesFactory implements a_2 {
  private final ConcreteTypesModule concreteTypesModule;

  public PreferencesFactory(ConcreteTypesModule concreteTypesModule) {
    this.concreteTypesModule = concreteTypesModule;
  }

  @Override
  public ReaderCloseBus get() {
    return providePreferences(concreteTypesModule);
  }

  public static PreferencesFactory create(ConcreteTypesModule concreteTypesModule) {
    return new PreferencesFactory(concreteTypesModule);
  }

  public static ReaderCloseBus providePreferences(ConcreteTypesModule instance) {
    return b_2.c(instance.provideReaderCloseBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
