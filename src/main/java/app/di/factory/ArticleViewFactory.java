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
import s5.b_2;
import z7.a_2;

/**
 * Supplies a StatisticsManager from DataModule.provideWorkScheduler. It is built from a Context,
 * DataManager, AppPreferences, AppConfig, DeviceHelper, DownloadFileManager, DateHelper and an
 * androidx WorkManager.
 */
public final class ArticleViewFactory implements a_2 {
  private final DataModule dataModule;

  private final a_2<Context> contextProvider;

  private final a_2<DataManager> dataManagerProvider;

  private final a_2<AppPreferences> appPreferencesProvider;

  private final a_2<AppConfig> appConfigProvider;

  private final a_2<DeviceHelper> deviceHelperProvider;

  private final a_2<DownloadFileManager> downloadFileManagerProvider;

  private final a_2<DateHelper> dateHelperProvider;

  private final a_2<WorkManager> workManagerProvider;

  /**
   * Only stores the module and the eight providers. None of them is asked until get() runs.
   */
  public ArticleViewFactory(DataModule dataModule, a_2<Context> contextProvider,
      a_2<DataManager> dataManagerProvider,
      a_2<AppPreferences> appPreferencesProvider, a_2<AppConfig> appConfigProvider,
      a_2<DeviceHelper> deviceHelperProvider,
      a_2<DownloadFileManager> downloadFileManagerProvider,
      a_2<DateHelper> dateHelperProvider, a_2<WorkManager> workManagerProvider) {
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
    // Each call asks all eight providers in parameter order, Context first and WorkManager last,
    // and then calls the module again. If one of those providers itself needed the
    // StatisticsManager from this factory, get() would recurse without end.
    return provideArticleView(dataModule, contextProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), downloadFileManagerProvider.get(), dateHelperProvider.get(), workManagerProvider.get());
  }

  public static ArticleViewFactory create(DataModule dataModule, a_2<Context> contextProvider,
      a_2<DataManager> dataManagerProvider,
      a_2<AppPreferences> appPreferencesProvider, a_2<AppConfig> appConfigProvider,
      a_2<DeviceHelper> deviceHelperProvider,
      a_2<DownloadFileManager> downloadFileManagerProvider,
      a_2<DateHelper> dateHelperProvider, a_2<WorkManager> workManagerProvider) {
    return new ArticleViewFactory(dataModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, deviceHelperProvider, downloadFileManagerProvider, dateHelperProvider, workManagerProvider);
  }

  public static StatisticsManager provideArticleView(DataModule instance, Context context,
      DataManager dataManager, AppPreferences appPreferences, AppConfig appConfig,
      DeviceHelper deviceHelper, DownloadFileManager downloadFileManager, DateHelper dateHelper,
      WorkManager workManager) {
    return b_2.c(instance.provideWorkScheduler(context, dataManager, appPreferences, appConfig, deviceHelper, downloadFileManager, dateHelper, workManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
