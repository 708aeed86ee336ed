/*
 * Adapts the DebugInfoPresenter constructor to javax.inject.Provider, so a dependency container
 * can create presenters on demand. create wraps existing providers without resolving them, and
 * newDebugInfoPresenter builds a presenter from ready values. Nothing is fetched from a provider
 * until get() is called.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.StatusBus;
import app.data.DataManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;

import javax.inject.Provider;

/**
 * Each get() builds a new DebugInfoPresenter, taking one value from each of the four held Provider
 * instances at that moment.
 */
public final class DebugInfoPresenterFactory implements Provider<DebugInfoPresenter> {
  private final Provider<DataManager> issueRepositoryProvider;

  /**
   * Supplies the AboLoginManager argument that is passed through to the presenter's constructor.
   */
  private final Provider<AboLoginManager> databaseProvider;

  private final Provider<IssueResponseBus> useCaseProvider;

  private final Provider<StatusBus> busProvider;

  public DebugInfoPresenterFactory(
      Provider<DataManager> issueRepositoryProvider,
      Provider<AboLoginManager> databaseProvider,
      Provider<IssueResponseBus> useCaseProvider,
      Provider<StatusBus> busProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.useCaseProvider = useCaseProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DebugInfoPresenter get() {
    // The providers are queried in constructor argument order on every call, so an unscoped
    // provider gives each presenter fresh dependencies.
    return newDebugInfoPresenter(
        issueRepositoryProvider.get(),
        databaseProvider.get(),
        useCaseProvider.get(),
        busProvider.get());
  }

  public static DebugInfoPresenterFactory create(
      Provider<DataManager> issueRepositoryProvider,
      Provider<AboLoginManager> databaseProvider,
      Provider<IssueResponseBus> useCaseProvider,
      Provider<StatusBus> busProvider) {
    return new DebugInfoPresenterFactory(
        issueRepositoryProvider, databaseProvider, useCaseProvider, busProvider);
  }

  /** Proxies {@link DebugInfoPresenter#DebugInfoPresenter(DataManager, AboLoginManager, IssueResponseBus, StatusBus)}. */
  public static DebugInfoPresenter newDebugInfoPresenter(
      DataManager issueRepository,
      AboLoginManager database,
      IssueResponseBus useCase,
      StatusBus bus) {
    return new DebugInfoPresenter(issueRepository, database, useCase, bus);
  }
}
