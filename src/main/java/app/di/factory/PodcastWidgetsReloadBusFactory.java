/*
 * A Dagger provider factory whose get() and static providePodcastWidgetsReloadBus both go through
 * ConcreteTypesModule; create does the same as the constructor.
 */
package app.di.factory;

import app.audio.bus.PodcastWidgetsReloadBus;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PodcastWidgetsReloadBus from ConcreteTypesModule.createPodcastWidgetsReloadBus. It
 * has no other dependency, and each get() calls the module again.
 */
public final class PodcastWidgetsReloadBusFactory implements Provider<PodcastWidgetsReloadBus> {
  private final ConcreteTypesModule module;

  public PodcastWidgetsReloadBusFactory(ConcreteTypesModule module) {
    this.module = module;
  }

  @Override
  public PodcastWidgetsReloadBus get() {
    return providePodcastWidgetsReloadBus(module);
  }

  public static PodcastWidgetsReloadBusFactory create(ConcreteTypesModule module) {
    return new PodcastWidgetsReloadBusFactory(module);
  }

  /**
   * checkNotNull turns a null from the module into a NullPointerException with this message, so
   * this path never hands out a null bus.
   */
  public static PodcastWidgetsReloadBus providePodcastWidgetsReloadBus(ConcreteTypesModule instance) {
    return Preconditions.checkNotNull(instance.createPodcastWidgetsReloadBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
