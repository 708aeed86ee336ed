/*
 * Supplies an AuthDialogWebViewClient by resolving seven dependency providers and passing their
 * values to SyncModule.newSyncController. Nothing is cached: each get() asks every provider again
 * and calls the module again. The static create and proxy methods offer the same wiring without
 * holding an instance, and the proxy turns a null result into an exception.
 */
package app.di.factory;

import android.content.Context;

import app.dao.AboSettingsDao;
import app.data.DataManager;
import app.tracking.StatisticsManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.webauth.AuthDialogWebViewClient;

public final class ArticleReaderFactory implements Provider<AuthDialogWebViewClient> {
  /**
   * The module is stored, not called, so newSyncController runs only when get() is invoked.
   */
  private final SyncModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AboLoginManager> aboLoginManagerProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<DateHelper> dateHelperProvider;

  private final Provider<UrlHandler> urlHandlerProvider;

  private final Provider<AboSettingsDao> aboSettingsDaoProvider;

  /**
   * Stores the providers without resolving them; no dependency is created until get().
   */
  public ArticleReaderFactory(
      SyncModule module,
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AboLoginManager> aboLoginManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateHelper> dateHelperProvider,
      Provider<UrlHandler> urlHandlerProvider,
      Provider<AboSettingsDao> aboSettingsDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.aboLoginManagerProvider = aboLoginManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.urlHandlerProvider = urlHandlerProvider;
    this.aboSettingsDaoProvider = aboSettingsDaoProvider;
  }

  @Override
  public AuthDialogWebViewClient get() {
    // Java evaluates these arguments left to right, so contextProvider is resolved first and
    // aboSettingsDaoProvider last; if one provider throws, the providers after it are never asked.
    return proxyProvideArticleReader(module, contextProvider.get(), dataManagerProvider.get(), aboLoginManagerProvider.get(), statisticsManagerProvider.get(), dateHelperProvider.get(), urlHandlerProvider.get(), aboSettingsDaoProvider.get());
  }

  public static ArticleReaderFactory create(SyncModule module,
      Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider,
      Provider<AboLoginManager> aboLoginManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateHelper> dateHelperProvider, Provider<UrlHandler> urlHandlerProvider,
      Provider<AboSettingsDao> aboSettingsDaoProvider) {
    return new ArticleReaderFactory(module, contextProvider, dataManagerProvider, aboLoginManagerProvider, statisticsManagerProvider, dateHelperProvider, urlHandlerProvider, aboSettingsDaoProvider);
  }

  public static AuthDialogWebViewClient proxyProvideArticleReader(SyncModule instance,
      Context context, DataManager dataManager, AboLoginManager aboLoginManager,
      StatisticsManager statisticsManager, DateHelper dateHelper, UrlHandler urlHandler,
      AboSettingsDao aboSettingsDao) {
    // Throws a NullPointerException with this message if newSyncController returns null.
    return Preconditions.checkNotNull(instance.newSyncController(context, dataManager, aboLoginManager, statisticsManager, dateHelper, urlHandler, aboSettingsDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
