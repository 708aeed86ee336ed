/*
 * Supplies VideoPresenter instances through a javax.inject Provider. Each get() call takes a
 * database helper from the wrapped provider and builds a new presenter; newInstance does the same
 * from a helper that is already at hand.
 */
package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;

public final class VideoPresenter_Factory implements javax.inject.Provider<VideoPresenter> {
  private final javax.inject.Provider<IssueModelDatabaseHelper> databaseProvider;

  public VideoPresenter_Factory(javax.inject.Provider<IssueModelDatabaseHelper> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VideoPresenter get() {
    return newInstance(databaseProvider.get());
  }

  public static VideoPresenter_Factory create(
      javax.inject.Provider<IssueModelDatabaseHelper> databaseProvider) {
    return new VideoPresenter_Factory(databaseProvider);
  }

  public static VideoPresenter newInstance(IssueModelDatabaseHelper database) {
    return new VideoPresenter(database);
  }
}
