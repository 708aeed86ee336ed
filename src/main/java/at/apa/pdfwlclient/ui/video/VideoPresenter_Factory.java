package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;

/**
 * Provider-backed factory. Each get() creates a new VideoPresenter.
 */
public final class VideoPresenter_Factory implements z7.a_2<VideoPresenter> {
  private final z7.a_2<IssueModelDatabaseHelper> databaseProvider;

  public VideoPresenter_Factory(z7.a_2<IssueModelDatabaseHelper> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VideoPresenter get() {
    return newInstance(databaseProvider.get());
  }

  public static VideoPresenter_Factory create(
      z7.a_2<IssueModelDatabaseHelper> databaseProvider) {
    return new VideoPresenter_Factory(databaseProvider);
  }

  public static VideoPresenter newInstance(IssueModelDatabaseHelper database) {
    return new VideoPresenter(database);
  }
}
