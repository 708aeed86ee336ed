/*
 * Assembles a LocalDataStore from a Context and twenty DAOs by calling
 * AppModule.createLocalDataSource. The constructor keeps one provider per dependency. get()
 * resolves every provider in declaration order and hands the twenty-one values to the static
 * provideLocalRepository, which calls the module and rejects a null result. Nothing is cached in
 * this class, so each get() asks all providers again and calls the module again. The same
 * parameter order appears in the constructor, create(), get() and provideLocalRepository.
 */
package app.di.factory;

import android.content.Context;

import app.dao.AboSettingsDao;
import app.dao.ApplicationFeaturesDao;
import app.dao.ApplicationSettingsDao;
import app.dao.BookmarkDao;
import app.dao.CacheObjectDao;
import app.dao.ClientUpdateInfoDao;
import app.dao.ContentGroupDao;
import app.dao.ContentGroupWithItemsDao;
import app.dao.DashboardWidgetConfigDao;
import app.dao.DeviceDao;
import app.dao.LoadableItemDao;
import app.dao.MultishelfRowConfigDao2;
import app.dao.PodcastProgressDao;
import app.dao.RecentSearchQueryDao;
import app.dao.RegionDao;
import app.dao.RegionGroupDao;
import app.dao.RegionGroupWithRegionsDao;
import app.issue.dao.SectionDao;
import app.issue.dao.NewsItemDao;
import app.issue.dao.SubIssueDao;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalRepositoryFactory implements Provider<LocalDataStore> {
  /**
   * Module whose createLocalDataSource builds the store; it is held directly and called with the
   * resolved values, not obtained through a provider.
   */
  private final AppModule appModule;

  /**
   * Resolved first in get(), so a failure here stops the call before any DAO is requested.
   */
  private final Provider<Context> contextProvider;

  /**
   * First DAO provider in every argument list here; the order of these fields matches the order in
   * which get() resolves them.
   */
  private final Provider<MultishelfRowConfigDao2> multishelfRowConfigDaoProvider;

  private final Provider<DashboardWidgetConfigDao> dashboardWidgetConfigDaoProvider;

  private final Provider<RegionDao> regionDaoProvider;

  private final Provider<RegionGroupDao> regionGroupDaoProvider;

  private final Provider<RegionGroupWithRegionsDao> regionGroupWithRegionsDaoProvider;

  private final Provider<ApplicationSettingsDao> applicationSettingsDaoProvider;

  private final Provider<ApplicationFeaturesDao> applicationFeaturesDaoProvider;

  private final Provider<AboSettingsDao> aboSettingsDaoProvider;

  private final Provider<ClientUpdateInfoDao> clientUpdateInfoDaoProvider;

  /**
   * ContextServiceFactory in this package is a Provider of DeviceDao built with provideMockDao;
   * which provider lands here is decided by whoever calls create() or the constructor.
   */
  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<RecentSearchQueryDao> recentSearchQueryDaoProvider;

  /**
   * Supplies the SectionDao that goes thirteenth in the module call, counting the Context as
   * first; ReaderContextFactory is a provider of this type in the package.
   */
  private final Provider<SectionDao> cacheConfigProvider;

  /**
   * WorkerFactory in this package yields a SubIssueDao from AppModule.provideDownloadDao and fits
   * this field's type.
   */
  private final Provider<SubIssueDao> subIssueDaoProvider;

  private final Provider<NewsItemDao> newsItemDaoProvider;

  private final Provider<BookmarkDao> bookmarkDaoProvider;

  private final Provider<CacheObjectDao> cacheObjectDaoProvider;

  private final Provider<ContentGroupDao> contentGroupDaoProvider;

  private final Provider<LoadableItemDao> loadableItemDaoProvider;

  private final Provider<ContentGroupWithItemsDao> contentGroupWithItemsDaoProvider;

  /**
   * Last provider resolved in get(); its value is the final argument to createLocalDataSource.
   */
  private final Provider<PodcastProgressDao> podcastProgressDaoProvider;

  /**
   * Takes the module plus twenty-one providers, one for each argument createLocalDataSource
   * receives.
   */
  public LocalRepositoryFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<MultishelfRowConfigDao2> multishelfRowConfigDaoProvider,
      Provider<DashboardWidgetConfigDao> dashboardWidgetConfigDaoProvider,
      Provider<RegionDao> regionDaoProvider, Provider<RegionGroupDao> regionGroupDaoProvider,
      Provider<RegionGroupWithRegionsDao> regionGroupWithRegionsDaoProvider,
      Provider<ApplicationSettingsDao> applicationSettingsDaoProvider,
      Provider<ApplicationFeaturesDao> applicationFeaturesDaoProvider,
      Provider<AboSettingsDao> aboSettingsDaoProvider,
      Provider<ClientUpdateInfoDao> clientUpdateInfoDaoProvider,
      Provider<DeviceDao> deviceDaoProvider,
      Provider<RecentSearchQueryDao> recentSearchQueryDaoProvider,
      Provider<SectionDao> cacheConfigProvider, Provider<SubIssueDao> subIssueDaoProvider,
      Provider<NewsItemDao> newsItemDaoProvider, Provider<BookmarkDao> bookmarkDaoProvider,
      Provider<CacheObjectDao> cacheObjectDaoProvider,
      Provider<ContentGroupDao> contentGroupDaoProvider,
      Provider<LoadableItemDao> loadableItemDaoProvider,
      Provider<ContentGroupWithItemsDao> contentGroupWithItemsDaoProvider,
      Provider<PodcastProgressDao> podcastProgressDaoProvider) {
    // Assignments only store references; no provider is called until get(), so building the
    // factory creates no DAO.
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.multishelfRowConfigDaoProvider = multishelfRowConfigDaoProvider;
    this.dashboardWidgetConfigDaoProvider = dashboardWidgetConfigDaoProvider;
    this.regionDaoProvider = regionDaoProvider;
    this.regionGroupDaoProvider = regionGroupDaoProvider;
    this.regionGroupWithRegionsDaoProvider = regionGroupWithRegionsDaoProvider;
    this.applicationSettingsDaoProvider = applicationSettingsDaoProvider;
    this.applicationFeaturesDaoProvider = applicationFeaturesDaoProvider;
    this.aboSettingsDaoProvider = aboSettingsDaoProvider;
    this.clientUpdateInfoDaoProvider = clientUpdateInfoDaoProvider;
    this.deviceDaoProvider = deviceDaoProvider;
    this.recentSearchQueryDaoProvider = recentSearchQueryDaoProvider;
    this.cacheConfigProvider = cacheConfigProvider;
    this.subIssueDaoProvider = subIssueDaoProvider;
    this.newsItemDaoProvider = newsItemDaoProvider;
    this.bookmarkDaoProvider = bookmarkDaoProvider;
    this.cacheObjectDaoProvider = cacheObjectDaoProvider;
    this.contentGroupDaoProvider = contentGroupDaoProvider;
    this.loadableItemDaoProvider = loadableItemDaoProvider;
    this.contentGroupWithItemsDaoProvider = contentGroupWithItemsDaoProvider;
    this.podcastProgressDaoProvider = podcastProgressDaoProvider;
  }

  @Override
  public LocalDataStore get() {
    // Arguments evaluate left to right, so the Context is fetched first and the PodcastProgressDao
    // last; if any provider throws, the providers after it are not called and the module is never
    // reached. Every call fetches all twenty-one values again.
    return provideLocalRepository(appModule, contextProvider.get(), multishelfRowConfigDaoProvider.get(), dashboardWidgetConfigDaoProvider.get(), regionDaoProvider.get(), regionGroupDaoProvider.get(), regionGroupWithRegionsDaoProvider.get(), applicationSettingsDaoProvider.get(), applicationFeaturesDaoProvider.get(), aboSettingsDaoProvider.get(), clientUpdateInfoDaoProvider.get(), deviceDaoProvider.get(), recentSearchQueryDaoProvider.get(), cacheConfigProvider.get(), subIssueDaoProvider.get(), newsItemDaoProvider.get(), bookmarkDaoProvider.get(), cacheObjectDaoProvider.get(), contentGroupDaoProvider.get(), loadableItemDaoProvider.get(), contentGroupWithItemsDaoProvider.get(), podcastProgressDaoProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same twenty-two arguments in the same order,
   * returning a new factory on every call.
   */
  public static LocalRepositoryFactory create(AppModule appModule,
      Provider<Context> contextProvider,
      Provider<MultishelfRowConfigDao2> multishelfRowConfigDaoProvider,
      Provider<DashboardWidgetConfigDao> dashboardWidgetConfigDaoProvider,
      Provider<RegionDao> regionDaoProvider, Provider<RegionGroupDao> regionGroupDaoProvider,
      Provider<RegionGroupWithRegionsDao> regionGroupWithRegionsDaoProvider,
      Provider<ApplicationSettingsDao> applicationSettingsDaoProvider,
      Provider<ApplicationFeaturesDao> applicationFeaturesDaoProvider,
      Provider<AboSettingsDao> aboSettingsDaoProvider,
      Provider<ClientUpdateInfoDao> clientUpdateInfoDaoProvider,
      Provider<DeviceDao> deviceDaoProvider,
      Provider<RecentSearchQueryDao> recentSearchQueryDaoProvider,
      Provider<SectionDao> cacheConfigProvider, Provider<SubIssueDao> subIssueDaoProvider,
      Provider<NewsItemDao> newsItemDaoProvider, Provider<BookmarkDao> bookmarkDaoProvider,
      Provider<CacheObjectDao> cacheObjectDaoProvider,
      Provider<ContentGroupDao> contentGroupDaoProvider,
      Provider<LoadableItemDao> loadableItemDaoProvider,
      Provider<ContentGroupWithItemsDao> contentGroupWithItemsDaoProvider,
      Provider<PodcastProgressDao> podcastProgressDaoProvider) {
    // Arguments pass through unchanged; the factory holds only these final references, so one
    // instance can serve repeated get() calls.
    return new LocalRepositoryFactory(appModule, contextProvider, multishelfRowConfigDaoProvider, dashboardWidgetConfigDaoProvider, regionDaoProvider, regionGroupDaoProvider, regionGroupWithRegionsDaoProvider, applicationSettingsDaoProvider, applicationFeaturesDaoProvider, aboSettingsDaoProvider, clientUpdateInfoDaoProvider, deviceDaoProvider, recentSearchQueryDaoProvider, cacheConfigProvider, subIssueDaoProvider, newsItemDaoProvider, bookmarkDaoProvider, cacheObjectDaoProvider, contentGroupDaoProvider, loadableItemDaoProvider, contentGroupWithItemsDaoProvider, podcastProgressDaoProvider);
  }

  /**
   * Usable without a factory instance by code that already holds every dependency. The SubIssueDao
   * arrives as downloadDao and goes in the fourteenth position, right after SectionDao. Every
   * position here must line up with createLocalDataSource.
   */
  public static LocalDataStore provideLocalRepository(AppModule instance, Context context,
      MultishelfRowConfigDao2 multishelfRowConfigDao,
      DashboardWidgetConfigDao dashboardWidgetConfigDao, RegionDao regionDao,
      RegionGroupDao regionGroupDao, RegionGroupWithRegionsDao regionGroupWithRegionsDao,
      ApplicationSettingsDao applicationSettingsDao,
      ApplicationFeaturesDao applicationFeaturesDao, AboSettingsDao aboSettingsDao,
      ClientUpdateInfoDao clientUpdateInfoDao, DeviceDao deviceDao,
      RecentSearchQueryDao recentSearchQueryDao, SectionDao cacheConfig,
      SubIssueDao downloadDao, NewsItemDao newsItemDao, BookmarkDao bookmarkDao,
      CacheObjectDao cacheObjectDao, ContentGroupDao contentGroupDao,
      LoadableItemDao loadableItemDao, ContentGroupWithItemsDao contentGroupWithItemsDao,
      PodcastProgressDao podcastProgressDao) {
    // The module's result is handed to Preconditions.c together with the message text, and whatever Preconditions.c
    // returns is what callers receive.
    return Preconditions.checkNotNull(instance.createLocalDataSource(context, multishelfRowConfigDao, dashboardWidgetConfigDao, regionDao, regionGroupDao, regionGroupWithRegionsDao, applicationSettingsDao, applicationFeaturesDao, aboSettingsDao, clientUpdateInfoDao, deviceDao, recentSearchQueryDao, cacheConfig, downloadDao, newsItemDao, bookmarkDao, cacheObjectDao, contentGroupDao, loadableItemDao, contentGroupWithItemsDao, podcastProgressDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
