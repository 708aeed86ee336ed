/*
 * Supplies a StatisticsManager built by DataModule.provideWorkScheduler from a Context and seven
 * further dependencies, including a DeviceHelper, DownloadFileManager and WorkManager. The
 * constructor stores one provider per dependency. get() resolves all of them and passes the values
 * to the static provideArticleView, which guards against a null result. Nothing is cached, so
 * every get() asks each provider again and calls the module again.
 */
package app.di.factory;

import android.content.Context;

import androidx.work.WorkManager;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArticleViewFactory implements Provider<StatisticsManager> {
  private final DataModule dataModule;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<DownloadFileManager> downloadFileManagerProvider;

  private final Provider<DateHelper> dateHelperProvider;

  private final Provider<WorkManager> workManagerProvider;

  public ArticleViewFactory(DataModule dataModule, Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<DownloadFileManager> downloadFileManagerProvider,
      Provider<DateHelper> dateHelperProvider, Provider<WorkManager> workManagerProvider) {
    // Storing the providers without calling them defers every lookup to get(), so constructing the
    // factory creates none of the dependencies.
    this.dataModule = dataModule;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.downloadFileManagerProvider = downloadFileManagerProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public StatisticsManager get() {
    // Arguments are resolved left to right, Context first and WorkManager last; an exception from
    // any provider aborts the call before the module runs.
    return provideArticleView(dataModule, contextProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), downloadFileManagerProvider.get(), dateHelperProvider.get(), workManagerProvider.get());
  }

  public static ArticleViewFactory create(DataModule dataModule, Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<DownloadFileManager> downloadFileManagerProvider,
      Provider<DateHelper> dateHelperProvider, Provider<WorkManager> workManagerProvider) {
    return new ArticleViewFactory(dataModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, deviceHelperProvider, downloadFileManagerProvider, dateHelperProvider, workManagerProvider);
  }

  /**
   * Callable without a factory instance when the module and all eight dependency values are
   * already at hand; the module receives them in this same order.
   */
  public static StatisticsManager provideArticleView(DataModule instance, Context context,
      DataManager dataManager, AppPreferences appPreferences, AppConfig appConfig,
      DeviceHelper deviceHelper, DownloadFileManager downloadFileManager, DateHelper dateHelper,
      WorkManager workManager) {
    // A null from provideWorkScheduler makes Preconditions.checkNotNull throw NullPointerException
    // with this message; otherwise the value passes through unchanged.
    return Preconditions.checkNotNull(instance.provideWorkScheduler(context, dataManager, appPreferences, appConfig, deviceHelper, downloadFileManager, dateHelper, workManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
