/*
 * Supplies a DownloadJob made by AppModule.createDownloadManager from a Context and a
 * DownloadQueue. get() pulls both from their providers on every call and routes through the static
 * provideImageLoader. That method throws NullPointerException with the fixed message if the module
 * returns null.
 */
package app.di.factory;

import android.content.Context;

import download.DownloadJob;
import download.DownloadQueue;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImageLoaderFactory implements Provider<DownloadJob> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private final Provider<DownloadQueue> downloadQueueProvider;

  public ImageLoaderFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<DownloadQueue> downloadQueueProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.downloadQueueProvider = downloadQueueProvider;
  }

  @Override
  public DownloadJob get() {
    // The Context is fetched before the DownloadQueue; whether the queue is shared between calls
    // depends only on how downloadQueueProvider was built.
    return provideImageLoader(appModule, contextProvider.get(), downloadQueueProvider.get());
  }

  public static ImageLoaderFactory create(AppModule appModule, Provider<Context> contextProvider,
      Provider<DownloadQueue> downloadQueueProvider) {
    return new ImageLoaderFactory(appModule, contextProvider, downloadQueueProvider);
  }

  public static DownloadJob provideImageLoader(AppModule instance, Context context,
      DownloadQueue downloadQueue) {
    return Preconditions.checkNotNull(instance.createDownloadManager(context, downloadQueue), "Cannot return null from a non-@Nullable @Provides method");
  }
}
