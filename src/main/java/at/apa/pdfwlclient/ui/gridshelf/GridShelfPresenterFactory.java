/*
 * Supplies GridShelfPresenter instances. It keeps providers for the DataManager, DateHelper and
 * AppPreferences. Each get() pulls one value from each provider and builds a new presenter through
 * newInstance, passing them in the presenter constructor's order.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import app.config.AppPreferences;
import app.data.DataManager;

import at.apa.pdfwlclient.util.DateHelper;

import javax.inject.Provider;

public final class GridShelfPresenterFactory implements Provider<GridShelfPresenter> {
  
  private final Provider<DataManager> serviceProvider;
  
  private final Provider<DateHelper> utilProvider;
  
  private final Provider<AppPreferences> preferencesProvider;
  
  public GridShelfPresenterFactory(Provider<DataManager> serviceProvider,
      Provider<DateHelper> utilProvider, Provider<AppPreferences> preferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.utilProvider = utilProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  /**
   * Static shortcut for the constructor that adds no logic of its own.
   */
  public static GridShelfPresenterFactory create(Provider<DataManager> serviceProvider,
      Provider<DateHelper> utilProvider, Provider<AppPreferences> preferencesProvider) {
    return new GridShelfPresenterFactory(serviceProvider, utilProvider, preferencesProvider);
  }
  
  public static GridShelfPresenter newInstance(DataManager apiService, DateHelper dateUtil,
      AppPreferences preferences) {
    return new GridShelfPresenter(apiService, dateUtil, preferences);
  }

  @Override
  public GridShelfPresenter get() {
    // Each call returns a new presenter, so presenter state such as its pending disposable is not
    // shared between callers.
    return newInstance(serviceProvider.get(), utilProvider.get(), preferencesProvider.get());
  }
}
