package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import app.reader.webview.ArticleWebViewClient;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.util.UrlHandler;
import z7.a_2;
import s5.b_2;

/**
 * Supplies an ArticleWebViewClient through ReaderModule.newArticleController, built from a
 * Context, AppPreferences, a StatisticsManager and a UrlHandler.
 */
public final class ArticleControllerFactory implements a_2 {
  private final ReaderModule readerModule;

  private final a_2<Context> contextProvider;

  private final a_2<AppPreferences> appPreferencesProvider;

  private final a_2<StatisticsManager> statisticsManagerProvider;

  private final a_2<UrlHandler> UrlHandlerProvider;

  public ArticleControllerFactory(ReaderModule readerModule, a_2<Context> contextProvider,
      a_2<AppPreferences> appPreferencesProvider,
      a_2<StatisticsManager> statisticsManagerProvider,
      a_2<UrlHandler> UrlHandlerProvider) {
    this.readerModule = readerModule;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.UrlHandlerProvider = UrlHandlerProvider;
  }

  @Override
  public ArticleWebViewClient get() {
    // Each call asks the four providers in that order and then goes through the module.
    // newArticleController always constructs a new client, so the module never hands back an
    // earlier instance. A UrlHandler provider that needed this client would make get() recurse
    // without end.
    return provideArticleController(readerModule, contextProvider.get(), appPreferencesProvider.get(), statisticsManagerProvider.get(), UrlHandlerProvider.get());
  }

  public static ArticleControllerFactory create(ReaderModule readerModule,
      a_2<Context> contextProvider, a_2<AppPreferences> appPreferencesProvider,
      a_2<StatisticsManager> statisticsManagerProvider,
      a_2<UrlHandler> UrlHandlerProvider) {
    return new ArticleControllerFactory(readerModule, contextProvider, appPreferencesProvider, statisticsManagerProvider, UrlHandlerProvider);
  }

  public static ArticleWebViewClient provideArticleController(ReaderModule instance,
      Context context, AppPreferences appPreferences, StatisticsManager statisticsManager,
      UrlHandler UrlHandler) {
    return b_2.c(instance.newArticleController(context, appPreferences, statisticsManager, UrlHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
