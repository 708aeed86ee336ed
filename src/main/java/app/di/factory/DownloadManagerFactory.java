/*
 * Builds an ImageLoader through DataModule.provideConfigLoader from a Context, a
 * ContentDownloader, a DataManager and a DateHelper, each drawn from its provider. The
 * ContentDownloader input has the type RemoteDataSourceFactory2 supplies, so this factory can sit
 * one step after that one in a chain of providers.
 */
package app.di.factory;

import android.content.Context;
import app.data.DataManager;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.ImageLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadManagerFactory implements Provider<ImageLoader> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the ContentDownloader passed as remoteDataSource. If it is a RemoteDataSourceFactory2,
   * each get() here also calls that factory's module again.
   */
  private final Provider<ContentDownloader> remoteDataSourceProvider;

  private final Provider<DataManager> sessionProvider;

  private final Provider<DateHelper> downloadUtilProvider;

  public DownloadManagerFactory(DataModule module, Provider<Context> contextProvider,
      Provider<ContentDownloader> remoteDataSourceProvider, Provider<DataManager> sessionProvider,
      Provider<DateHelper> downloadUtilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.sessionProvider = sessionProvider;
    this.downloadUtilProvider = downloadUtilProvider;
  }

  @Override
  public ImageLoader get() {
    // Providers are called left to right, one get() each, so all four inputs are resolved again
    // for every ImageLoader.
    return provideDownloadManager(module, contextProvider.get(), remoteDataSourceProvider.get(), sessionProvider.get(), downloadUtilProvider.get());
  }

  public static DownloadManagerFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<ContentDownloader> remoteDataSourceProvider, Provider<DataManager> sessionProvider,
      Provider<DateHelper> downloadUtilProvider) {
    return new DownloadManagerFactory(module, contextProvider, remoteDataSourceProvider, sessionProvider, downloadUtilProvider);
  }

  public static ImageLoader provideDownloadManager(DataModule instance, Context context,
      ContentDownloader remoteDataSource, DataManager session, DateHelper downloadUtil) {
    // Null from provideConfigLoader becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConfigLoader(context, remoteDataSource, session, downloadUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
