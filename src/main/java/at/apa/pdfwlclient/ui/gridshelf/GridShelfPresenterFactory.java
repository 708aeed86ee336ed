package at.apa.pdfwlclient.ui.gridshelf;

import app.config.AppPreferences;
import data.DataManager;

import at.apa.pdfwlclient.util.DateHelper;

import z7.a_2;

/**
 * Each get() builds a new GridShelfPresenter. The argument order must match the constructor:
 * DataManager, DateHelper, AppPreferences.
 */
public final class GridShelfPresenterFactory implements a_2<GridShelfPresenter> {
  
  private final a_2<DataManager> serviceProvider;
  
  private final a_2<DateHelper> utilProvider;
  
  private final a_2<AppPreferences> preferencesProvider;
  
  public GridShelfPresenterFactory(a_2<DataManager> serviceProvider,
      a_2<DateHelper> utilProvider, a_2<AppPreferences> preferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.utilProvider = utilProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  public static GridShelfPresenterFactory create(a_2<DataManager> serviceProvider,
      a_2<DateHelper> utilProvider, a_2<AppPreferences> preferencesProvider) {
    return new GridShelfPresenterFactory(serviceProvider, utilProvider, preferencesProvider);
  }
  
  public static GridShelfPresenter newInstance(DataManager apiService, DateHelper dateUtil,
      AppPreferences preferences) {
    return new GridShelfPresenter(apiService, dateUtil, preferences);
  }

  @Override
  public GridShelfPresenter get() {
    return newInstance(serviceProvider.get(), utilProvider.get(), preferencesProvider.get());
  }
}
