/*
 * Builds a ContentDownloader through DataModule.provideRemoteClient from a Context,
 * AppPreferences, AppConfig, a DownloadFileManager and a Downloader parameterised over OkHttp's
 * Request and Response. Construction stores the five providers. Each get() pulls one value from
 * every provider in that order and hands them to the static provideRemoteDataSource, which
 * null-checks the module's result. DownloadManagerFactory takes a Provider of this
 * ContentDownloader type.
 */
package app.di.factory;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppPreferences;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.util.DownloadFileManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Request;
import okhttp3.Response;

public final class RemoteDataSourceFactory2 implements Provider<ContentDownloader> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Provider of the type DownloadClientFactory supplies through DataModule.provideNetworkHelper.
   */
  private final Provider<DownloadFileManager> downloadFileManagerProvider;

  /**
   * The generic arguments tie the downloader to okhttp3.Request and okhttp3.Response; a Downloader
   * with other type arguments is rejected at compile time.
   */
  private final Provider<Downloader<Request, Response>> downloadWrapperProvider;

  public RemoteDataSourceFactory2(DataModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<DownloadFileManager> downloadFileManagerProvider,
      Provider<Downloader<Request, Response>> downloadWrapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.downloadFileManagerProvider = downloadFileManagerProvider;
    this.downloadWrapperProvider = downloadWrapperProvider;
  }

  @Override
  public ContentDownloader get() {
    // One get() per provider, left to right, on every call. If downloadFileManagerProvider is a
    // DownloadClientFactory, each ContentDownloader receives a DownloadFileManager from a fresh
    // provideNetworkHelper call.
    return provideRemoteDataSource(module, contextProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), downloadFileManagerProvider.get(), downloadWrapperProvider.get());
  }

  public static RemoteDataSourceFactory2 create(DataModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DownloadFileManager> downloadFileManagerProvider,
      Provider<Downloader<Request, Response>> downloadWrapperProvider) {
    return new RemoteDataSourceFactory2(module, contextProvider, appPreferencesProvider, appConfigProvider, downloadFileManagerProvider, downloadWrapperProvider);
  }

  public static ContentDownloader provideRemoteDataSource(DataModule instance, Context context,
      AppPreferences appPreferences, AppConfig appConfig, DownloadFileManager downloadFileManager,
      Downloader<Request, Response> downloadWrapper) {
    // Null from provideRemoteClient becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRemoteClient(context, appPreferences, appConfig, downloadFileManager, downloadWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
