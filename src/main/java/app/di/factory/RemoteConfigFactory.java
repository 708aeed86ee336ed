/*
 * Supplies a RemoteConfig from AppModule.createMaintenanceClient, which needs no inputs, so the
 * factory holds only the module. get() and the static provideRemoteConfig follow one path, and a
 * null from the module becomes a NullPointerException.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import at.apa.pdfwlclient.data.remote.RemoteConfig;

public final class RemoteConfigFactory implements Provider<RemoteConfig> {
  private final AppModule module;

  public RemoteConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfig get() {
    return provideRemoteConfig(module);
  }

  public static RemoteConfigFactory create(AppModule module) {
    return new RemoteConfigFactory(module);
  }

  public static RemoteConfig provideRemoteConfig(AppModule module) {
    return Preconditions.checkNotNull(module.createMaintenanceClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
