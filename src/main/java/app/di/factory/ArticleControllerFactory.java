/*
 * Builds ArticleWebViewClient objects through ReaderModule.newArticleController, which constructs
 * a new client on every call. The four providers are stored at construction and queried only
 * inside get(), which passes a Context, AppPreferences, StatisticsManager and UrlHandler to the
 * static provideArticleController. That static method rejects a null result. create() wraps the
 * module and providers without a new expression at the call site.
 */
package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import app.reader.webview.ArticleWebViewClient;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.util.UrlHandler;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ArticleControllerFactory implements Provider<ArticleWebViewClient> {
  private final ReaderModule readerModule;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<UrlHandler> UrlHandlerProvider;

  public ArticleControllerFactory(ReaderModule readerModule, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<UrlHandler> UrlHandlerProvider) {
    this.readerModule = readerModule;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.UrlHandlerProvider = UrlHandlerProvider;
  }

  @Override
  public ArticleWebViewClient get() {
    // Java evaluates arguments left to right, so the providers are asked in the order Context,
    // AppPreferences, StatisticsManager, UrlHandler before the module runs; if one throws, the
    // later ones are not called.
    return provideArticleController(readerModule, contextProvider.get(), appPreferencesProvider.get(), statisticsManagerProvider.get(), UrlHandlerProvider.get());
  }

  public static ArticleControllerFactory create(ReaderModule readerModule,
      Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<UrlHandler> UrlHandlerProvider) {
    return new ArticleControllerFactory(readerModule, contextProvider, appPreferencesProvider, statisticsManagerProvider, UrlHandlerProvider);
  }

  public static ArticleWebViewClient provideArticleController(ReaderModule instance,
      Context context, AppPreferences appPreferences, StatisticsManager statisticsManager,
      UrlHandler UrlHandler) {
    // Argument order matches newArticleController's parameter list; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.newArticleController(context, appPreferences, statisticsManager, UrlHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
