/*
 * Supplies SlideshowPresenter instances through a javax.inject Provider. Each get() call asks all
 * three providers for their dependency and builds a new presenter, so two calls return two
 * separate presenters. create wraps the providers, and newInstance builds a presenter straight
 * from ready dependencies.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.DownloadFileManager;

public final class SlideshowPresenter_Factory implements javax.inject.Provider<SlideshowPresenter> {
  private final javax.inject.Provider<ContentDownloader> remoteProvider;

  private final javax.inject.Provider<IssueModelDatabaseHelper> databaseProvider;

  private final javax.inject.Provider<DownloadFileManager> storageProvider;

  public SlideshowPresenter_Factory(
      javax.inject.Provider<ContentDownloader> remoteProvider,
      javax.inject.Provider<IssueModelDatabaseHelper> databaseProvider,
      javax.inject.Provider<DownloadFileManager> storageProvider) {
    this.remoteProvider = remoteProvider;
    this.databaseProvider = databaseProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SlideshowPresenter get() {
    // The providers are passed in the constructor's order: downloader, database helper, then file
    // storage.
    return newInstance(remoteProvider.get(), databaseProvider.get(), storageProvider.get());
  }

  public static SlideshowPresenter_Factory create(
      javax.inject.Provider<ContentDownloader> remoteProvider,
      javax.inject.Provider<IssueModelDatabaseHelper> databaseProvider,
      javax.inject.Provider<DownloadFileManager> storageProvider) {
    return new SlideshowPresenter_Factory(remoteProvider, databaseProvider, storageProvider);
  }

  /**
   * Lets a presenter be built without providers, for example when the dependencies are already at
   * hand.
   */
  public static SlideshowPresenter newInstance(ContentDownloader remote,
      IssueModelDatabaseHelper database, DownloadFileManager storage) {
    return new SlideshowPresenter(remote, database, storage);
  }
}
