/*
 * Provider that builds a new MultishelfPresenter on every get call, taking one value from each of
 * its three providers at that moment. create wraps the providers in a factory, while newInstance
 * builds a presenter directly from values without any provider.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;

import javax.inject.Provider;

/**
 * Factory to create {@link MultishelfPresenter} instances.
 */
public final class MultishelfPresenterFactory implements Provider<MultishelfPresenter> {
  private final Provider<DataManager> repositoryProvider;

  private final Provider<AppPreferences> settingsProvider;

  /**
   * Despite its name, supplies the StatisticsManager that becomes the presenter's third
   * constructor argument.
   */
  private final Provider<StatisticsManager> preferencesProvider;

  public MultishelfPresenterFactory(Provider<DataManager> repositoryProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<StatisticsManager> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MultishelfPresenter get() {
    // Nothing is cached: two calls give two presenters, and each provider is queried once per
    // presenter.
    return newInstance(repositoryProvider.get(), settingsProvider.get(), preferencesProvider.get());
  }

  public static MultishelfPresenterFactory create(Provider<DataManager> repositoryProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<StatisticsManager> preferencesProvider) {
    return new MultishelfPresenterFactory(repositoryProvider, settingsProvider, preferencesProvider);
  }

  public static MultishelfPresenter newInstance(DataManager repository,
      AppPreferences settings, StatisticsManager statisticsManager) {
    return new MultishelfPresenter(repository, settings, statisticsManager);
  }
}
