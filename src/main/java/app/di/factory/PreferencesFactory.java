/*
 * Provider for ReaderCloseBus over one ConcreteTypesModule: get() forwards to the static
 * providePreferences, which callers holding a module can also use without a factory.
 */
package app.di.factory;

import app.bus.ReaderCloseBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ReaderCloseBus from ConcreteTypesModule.createReaderCloseBus. It takes no other
 * dependency and calls the module on every get().
 */
public final class PreferencesFactory implements Provider<ReaderCloseBus> {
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
    // Preconditions.checkNotNull throws NullPointerException with this message if
    // createReaderCloseBus returns null, and otherwise returns the bus unchanged.
    return Preconditions.checkNotNull(instance.createReaderCloseBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
