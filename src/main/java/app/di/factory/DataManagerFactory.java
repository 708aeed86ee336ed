/*
 * Adapts AppModule.createAccountRepository to a javax.inject Provider of DataManager. The
 * constructor or the static create stores the module and fourteen dependency providers. Each get()
 * resolves every provider in parameter order and passes the results to the static
 * provideDataManager, which calls the module and rejects a null result. provideDataManager can
 * also be called directly with dependencies that are already built, without going through any
 * provider. The DataManager is reused only if the caller keeps the returned instance.
 */
package app.di.factory;

import androidx.work.WorkManager;

import api.MockApiService;
import app.audio.bus.IssueDeletedBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.data.MaintenanceRepository;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.util.DateHelper;
import dagger.internal.Preconditions;
import errors.ApaExceptionHandler;
import javax.inject.Provider;

/**
 * Supplies the DataManager from AppModule.createAccountRepository. Every get() asks all fourteen
 * providers again and builds a new DataManager; nothing is kept here.
 */
public final class DataManagerFactory implements Provider<DataManager> {
  /**
   * The module whose createAccountRepository does the actual construction; the same module
   * instance is used on every get().
   */
  private final AppModule module;

  /**
   * None of these providers is resolved at construction time, so a dependency that fails to build
   * only shows up when get() runs.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<RemoteLogApiService> remoteLogApiServiceProvider;

  private final Provider<MockApiService> mockApiServiceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LocalDataStore> localDataStoreProvider;

  private final Provider<IssueModelDatabaseHelper> modelDatabaseHelperProvider;

  private final Provider<DateHelper> dateHelperProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<ApaExceptionHandler> apaExceptionHandlerProvider;

  private final Provider<IssueDeletedBus> issueDeletedEventBusProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<OAuth2TokenApiService> oAuth2TokenApiServiceProvider;

  /**
   * Stores the arguments as given, with no null checks; a null module or provider fails only
   * later, when get() dereferences it.
   */
  public DataManagerFactory(AppModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<RemoteLogApiService> remoteLogApiServiceProvider,
      Provider<MockApiService> mockApiServiceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<LocalDataStore> localDataStoreProvider,
      Provider<IssueModelDatabaseHelper> modelDatabaseHelperProvider,
      Provider<DateHelper> dateHelperProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<ApaExceptionHandler> apaExceptionHandlerProvider,
      Provider<IssueDeletedBus> issueDeletedEventBusProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<OAuth2TokenApiService> oAuth2TokenApiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.remoteLogApiServiceProvider = remoteLogApiServiceProvider;
    this.mockApiServiceProvider = mockApiServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localDataStoreProvider = localDataStoreProvider;
    this.modelDatabaseHelperProvider = modelDatabaseHelperProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.apaExceptionHandlerProvider = apaExceptionHandlerProvider;
    this.issueDeletedEventBusProvider = issueDeletedEventBusProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
    this.oAuth2TokenApiServiceProvider = oAuth2TokenApiServiceProvider;
  }

  @Override
  public DataManager get() {
    // Java evaluates arguments left to right, so the providers are asked from apiServiceProvider
    // through oAuth2TokenApiServiceProvider in that order. If one throws, the later ones are not
    // asked and no DataManager is built.
    return provideDataManager(module, apiServiceProvider.get(), remoteLogApiServiceProvider.get(), mockApiServiceProvider.get(), appPreferencesProvider.get(), localDataStoreProvider.get(), modelDatabaseHelperProvider.get(), dateHelperProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), apaExceptionHandlerProvider.get(), issueDeletedEventBusProvider.get(), maintenanceRepositoryProvider.get(), workManagerProvider.get(), oAuth2TokenApiServiceProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same arguments in the same order; it adds
   * no checks and no caching.
   */
  public static DataManagerFactory create(AppModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<RemoteLogApiService> remoteLogApiServiceProvider,
      Provider<MockApiService> mockApiServiceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<LocalDataStore> localDataStoreProvider,
      Provider<IssueModelDatabaseHelper> modelDatabaseHelperProvider,
      Provider<DateHelper> dateHelperProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<ApaExceptionHandler> apaExceptionHandlerProvider,
      Provider<IssueDeletedBus> issueDeletedEventBusProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<OAuth2TokenApiService> oAuth2TokenApiServiceProvider) {
    return new DataManagerFactory(module, apiServiceProvider, remoteLogApiServiceProvider, mockApiServiceProvider, appPreferencesProvider, localDataStoreProvider, modelDatabaseHelperProvider, dateHelperProvider, appConfigProvider, deviceHelperProvider, apaExceptionHandlerProvider, issueDeletedEventBusProvider, maintenanceRepositoryProvider, workManagerProvider, oAuth2TokenApiServiceProvider);
  }

  /**
   * Forwards its fourteen arguments to the module unchanged and in the same order, then guards the
   * result. Because it takes finished objects rather than providers, it can be used where the
   * dependencies already exist. The order here matches both the module method and the argument
   * list built in get(), so a change to createAccountRepository's parameters needs matching edits
   * in all three places.
   */
  public static DataManager provideDataManager(AppModule instance,
      ApiService apiService,
      RemoteLogApiService remoteLogApiService,
      MockApiService mockApiService,
      AppPreferences appPreferences,
      LocalDataStore localDataStore,
      IssueModelDatabaseHelper modelDatabaseHelper,
      DateHelper dateHelper,
      AppConfig appConfig,
      DeviceHelper deviceHelper,
      ApaExceptionHandler apaExceptionHandler,
      IssueDeletedBus issueDeletedEventBus,
      MaintenanceRepository maintenanceRepository,
      WorkManager workManager,
      OAuth2TokenApiService oAuth2TokenApiService) {
    // A null DataManager from the module becomes a NullPointerException with this message instead
    // of being returned, so a caller of get() or of this method never receives null.
    return Preconditions.checkNotNull(instance.createAccountRepository(apiService, remoteLogApiService, mockApiService, appPreferences, localDataStore, modelDatabaseHelper, dateHelper, appConfig, deviceHelper, apaExceptionHandler, issueDeletedEventBus, maintenanceRepository, workManager, oAuth2TokenApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
