package at.apa.pdfwlclient.ui.debuginfoscreen;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.StatusBus;
import data.DataManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;

import z7.a_2;

/**
 * Each get() builds a new DebugInfoPresenter, taking one value from each of the four held a_2
 * instances at that moment.
 */
public final class DebugInfoPresenterFactory implements a_2<DebugInfoPresenter> {
  private final a_2<DataManager> issueRepositoryProvider;

  private final a_2<AboLoginManager> databaseProvider;

  private final a_2<IssueResponseBus> useCaseProvider;

  private final a_2<StatusBus> busProvider;

  /**
   * Argument order must match the presenter constructor: repository, login manager, issue response
   * bus, status bus.
   */
  public DebugInfoPresenterFactory(
      a_2<DataManager> issueRepositoryProvider,
      a_2<AboLoginManager> databaseProvider,
      a_2<IssueResponseBus> useCaseProvider,
      a_2<StatusBus> busProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.useCaseProvider = useCaseProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DebugInfoPresenter get() {
    return newDebugInfoPresenter(
        issueRepositoryProvider.get(),
        databaseProvider.get(),
        useCaseProvider.get(),
        busProvider.get());
  }

  /**
   * Static counterpart of the constructor. It uses the same argument order and keeps the arguments
   * as given.
   */
  public static DebugInfoPresenterFactory create(
      a_2<DataManager> issueRepositoryProvider,
      a_2<AboLoginManager> databaseProvider,
      a_2<IssueResponseBus> useCaseProvider,
      a_2<StatusBus> busProvider) {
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
