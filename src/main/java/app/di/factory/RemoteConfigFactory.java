package app.di.factory;

import at.apa.pdfwlclient.data.remote.RemoteConfig;

public final class RemoteConfigFactory implements z7.a_2 {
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

  /**
   * Takes no dependencies. The RemoteConfig comes straight from AppModule.createMaintenanceClient,
   * requested again on each get().
   */
  public static RemoteConfig provideRemoteConfig(AppModule module) {
    return s5.b_2.c(module.createMaintenanceClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
