/*
 * Supplies ArticleReaderMenu objects from ReaderModule.newPageController, which constructs a new
 * menu from a Context, ViewHelper and AppConfig, so each get() returns a distinct instance. The
 * three providers are stored at construction and resolved left to right inside get() before the
 * static providePageController is called. In this class that static method is the only place the
 * module is invoked, and it turns a null result into a NullPointerException.
 */
package app.di.factory;

import android.content.Context;

import app.articlereader.ArticleReaderMenu;
import app.config.AppConfig;
import app.ui.ViewHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PageControllerFactory implements Provider<ArticleReaderMenu> {
  private final ReaderModule readerModule;

  private final Provider<Context> contextProvider;

  private final Provider<ViewHelper> viewHelperProvider;

  private final Provider<AppConfig> appConfigProvider;

  public PageControllerFactory(ReaderModule readerModule, Provider<Context> contextProvider,
      Provider<ViewHelper> viewHelperProvider, Provider<AppConfig> appConfigProvider) {
    this.readerModule = readerModule;
    this.contextProvider = contextProvider;
    this.viewHelperProvider = viewHelperProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ArticleReaderMenu get() {
    return providePageController(readerModule, contextProvider.get(), viewHelperProvider.get(), appConfigProvider.get());
  }

  public static PageControllerFactory create(ReaderModule readerModule,
      Provider<Context> contextProvider, Provider<ViewHelper> viewHelperProvider,
      Provider<AppConfig> appConfigProvider) {
    return new PageControllerFactory(readerModule, contextProvider, viewHelperProvider, appConfigProvider);
  }

  public static ArticleReaderMenu providePageController(ReaderModule instance, Context context,
      ViewHelper viewHelper, AppConfig appConfig) {
    // Argument order follows newPageController's signature.
    return Preconditions.checkNotNull(instance.newPageController(context, viewHelper, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
