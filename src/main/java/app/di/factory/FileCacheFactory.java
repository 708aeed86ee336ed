/*
 * Builds an IssueParser by handing six provided dependencies, a Context, a DeviceHelper, a
 * DateHelper and three DAOs, to DataModule.provideLocalService. Providers are stored at
 * construction and resolved only inside get(). get() then delegates to the static provideFileCache
 * for the module call and the null check.
 */
package app.di.factory;

import android.content.Context;

import app.issue.dao.AddOnDao;
import app.issue.dao.SectionDao;
import app.issue.dao.NewsItemDao;
import app.ui.DeviceHelper;

import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.util.DateHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class FileCacheFactory implements Provider<IssueParser> {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    private final Provider<DeviceHelper> deviceHelperProvider;

    private final Provider<DateHelper> dateHelperProvider;

    /**
     * Supplies the SectionDao, which goes to the module as its fourth argument, after the
     * DateHelper.
     */
    private final Provider<SectionDao> cacheConfigProvider;

    private final Provider<NewsItemDao> newsItemDaoProvider;

    private final Provider<AddOnDao> addOnDaoProvider;

    /**
     * Arguments are not checked for null, so a null module or provider only fails once get() is
     * called.
     */
    public FileCacheFactory(DataModule module, Provider<Context> contextProvider,
                            Provider<DeviceHelper> deviceHelperProvider,
                            Provider<DateHelper> dateHelperProvider,
                            Provider<SectionDao> cacheConfigProvider,
                            Provider<NewsItemDao> newsItemDaoProvider,
                            Provider<AddOnDao> addOnDaoProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceHelperProvider = deviceHelperProvider;
        this.dateHelperProvider = dateHelperProvider;
        this.cacheConfigProvider = cacheConfigProvider;
        this.newsItemDaoProvider = newsItemDaoProvider;
        this.addOnDaoProvider = addOnDaoProvider;
    }

    public static FileCacheFactory create(DataModule module, Provider<Context> contextProvider,
                                          Provider<DeviceHelper> deviceHelperProvider,
                                          Provider<DateHelper> dateHelperProvider,
                                          Provider<SectionDao> cacheConfigProvider,
                                          Provider<NewsItemDao> newsItemDaoProvider,
                                          Provider<AddOnDao> addOnDaoProvider) {
        return new FileCacheFactory(module, contextProvider, deviceHelperProvider, dateHelperProvider, cacheConfigProvider, newsItemDaoProvider, addOnDaoProvider);
    }

    /**
     * Keeps the argument order unchanged for provideLocalService, context first and addOnDao last.
     * The static form lets a caller with ready values skip the providers.
     */
    public static IssueParser provideFileCache(DataModule module, Context context,
                                               DeviceHelper deviceHelper, DateHelper dateHelper,
                                               SectionDao cacheConfig, NewsItemDao newsItemDao,
                                               AddOnDao addOnDao) {
        return Preconditions.checkNotNull(module.provideLocalService(context, deviceHelper, dateHelper, cacheConfig, newsItemDao, addOnDao), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IssueParser get() {
        // The six provider lookups run left to right on every call. If dateHelperProvider, the
        // third, throws, the remaining three providers and the module are skipped.
        return provideFileCache(module, contextProvider.get(), deviceHelperProvider.get(), dateHelperProvider.get(), cacheConfigProvider.get(), newsItemDaoProvider.get(), addOnDaoProvider.get());
    }
}
