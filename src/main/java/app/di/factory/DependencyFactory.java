/*
 * Supplies a TaskQueue by resolving a DownloadBus and passing it to
 * AppModule.createDependencyHelper.
 */
package app.di.factory;

import app.bus.DownloadBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import progress.TaskQueue;

public final class DependencyFactory implements Provider<TaskQueue> {
  private final AppModule module;

  private final Provider<DownloadBus> downloadBusProvider;

  public DependencyFactory(AppModule module, Provider<DownloadBus> downloadBusProvider) {
    this.module = module;
    this.downloadBusProvider = downloadBusProvider;
  }

  @Override
  public TaskQueue get() {
    // createDependencyHelper always builds a new TaskQueue, so every get() returns a distinct
    // queue even when the DownloadBus is shared.
    return proxyProvideDependency(module, downloadBusProvider.get());
  }

  public static DependencyFactory create(AppModule module,
      Provider<DownloadBus> downloadBusProvider) {
    return new DependencyFactory(module, downloadBusProvider);
  }

  public static TaskQueue proxyProvideDependency(AppModule instance, DownloadBus downloadBus) {
    // Throws a NullPointerException with this message on a null result.
    return Preconditions.checkNotNull(instance.createDependencyHelper(downloadBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
