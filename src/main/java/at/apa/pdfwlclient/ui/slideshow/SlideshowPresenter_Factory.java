package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.DownloadFileManager;

/**
 * Provider-backed factory. Each get() builds a new presenter from the values the providers return
 * at that moment.
 */
public final class SlideshowPresenter_Factory implements z7.a_2<SlideshowPresenter> {
  private final z7.a_2<ContentDownloader> remoteProvider;

  private final z7.a_2<IssueModelDatabaseHelper> databaseProvider;

  private final z7.a_2<DownloadFileManager> storageProvider;

  public SlideshowPresenter_Factory(
      z7.a_2<ContentDownloader> remoteProvider,
      z7.a_2<IssueModelDatabaseHelper> databaseProvider,
      z7.a_2<DownloadFileManager> storageProvider) {
    this.remoteProvider = remoteProvider;
    this.databaseProvider = databaseProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SlideshowPresenter get() {
    return newInstance(remoteProvider.get(), databaseProvider.get(), storageProvider.get());
  }

  public static SlideshowPresenter_Factory create(
      z7.a_2<ContentDownloader> remoteProvider,
      z7.a_2<IssueModelDatabaseHelper> databaseProvider,
      z7.a_2<DownloadFileManager> storageProvider) {
    return new SlideshowPresenter_Factory(remoteProvider, databaseProvider, storageProvider);
  }

  /**
   * Builds a presenter directly from ready instances, without going through the providers.
   */
  public static SlideshowPresenter newInstance(ContentDownloader remote,
      IssueModelDatabaseHelper database, DownloadFileManager storage) {
    return new SlideshowPresenter(remote, database, storage);
  }
}
