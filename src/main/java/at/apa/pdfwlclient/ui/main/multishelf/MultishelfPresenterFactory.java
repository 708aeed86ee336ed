package at.apa.pdfwlclient.ui.main.multishelf;

import app.config.AppPreferences;
import data.DataManager;
import app.tracking.StatisticsManager;

import z7.a_2;

/**
 * Factory to create {@link MultishelfPresenter} instances.
 */
public final class MultishelfPresenterFactory implements a_2<MultishelfPresenter> {
  private final a_2<DataManager> repositoryProvider;

  private final a_2<AppPreferences> settingsProvider;

  private final a_2<StatisticsManager> preferencesProvider;

  /**
   * Providers are stored unresolved; dependencies are fetched only when get() runs.
   */
  public MultishelfPresenterFactory(a_2<DataManager> repositoryProvider,
      a_2<AppPreferences> settingsProvider,
      a_2<StatisticsManager> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MultishelfPresenter get() {
    // Every call builds a new presenter and resolves each provider again; nothing is cached.
    return newInstance(repositoryProvider.get(), settingsProvider.get(), preferencesProvider.get());
  }

  public static MultishelfPresenterFactory create(a_2<DataManager> repositoryProvider,
      a_2<AppPreferences> settingsProvider,
      a_2<StatisticsManager> preferencesProvider) {
    return new MultishelfPresenterFactory(repositoryProvider, settingsProvider, preferencesProvider);
  }

  /**
   * Direct construction from already resolved values. get() delegates here.
   */
  public static MultishelfPresenter newInstance(DataManager repository,
      AppPreferences settings, StatisticsManager statisticsManager) {
    return new MultishelfPresenter(repository, settings, statisticsManager);
  }
}
