package app.di.factory;

import android.content.Context;

import download.DownloadJob;
import download.DownloadQueue;
import s5.b_2;
import z7.a_2;

/**
 * Supplies a DownloadJob from AppModule.createDownloadManager, which takes the Context and a
 * DownloadQueue.
 */
public final class ImageLoaderFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  private final a_2<DownloadQueue> downloadQueueProvider;

  public ImageLoaderFactory(AppModule appModule, a_2<Context> contextProvider,
      a_2<DownloadQueue> downloadQueueProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.downloadQueueProvider = downloadQueueProvider;
  }

  @Override
  public DownloadJob get() {
    // The Context is asked first, then the DownloadQueue. Each get() repeats both requests and
    // calls the module again.
    return provideImageLoader(appModule, contextProvider.get(), downloadQueueProvider.get());
  }

  public static ImageLoaderFactory create(AppModule appModule, a_2<Context> contextProvider,
      a_2<DownloadQueue> downloadQueueProvider) {
    return new ImageLoaderFactory(appModule, contextProvider, downloadQueueProvider);
  }

  public static DownloadJob provideImageLoader(AppModule instance, Context context,
      DownloadQueue downloadQueue) {
    return b_2.c(instance.createDownloadManager(context, downloadQueue), "Cannot return null from a non-@Nullable @Provides method");
  }
}
