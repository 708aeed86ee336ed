package app.di.factory;

import android.content.Context;

import app.articlereader.ArticleReaderMenu;
import app.config.AppConfig;
import app.ui.ViewHelper;
import s5.b_2;
import z7.a_2;

/**
 * Supplies an ArticleReaderMenu through ReaderModule.newPageController, built from a Context,
 * ViewHelper and AppConfig.
 */
public final class PageControllerFactory implements a_2 {
  private final ReaderModule readerModule;

  private final a_2<Context> contextProvider;

  private final a_2<ViewHelper> viewHelperProvider;

  private final a_2<AppConfig> appConfigProvider;

  public PageControllerFactory(ReaderModule readerModule, a_2<Context> contextProvider,
      a_2<ViewHelper> viewHelperProvider, a_2<AppConfig> appConfigProvider) {
    this.readerModule = readerModule;
    this.contextProvider = contextProvider;
    this.viewHelperProvider = viewHelperProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ArticleReaderMenu get() {
    // The providers are asked in that order on every call. newPageController always constructs a
    // new menu, so the module never hands back an earlier one.
    return providePageController(readerModule, contextProvider.get(), viewHelperProvider.get(), appConfigProvider.get());
  }

  public static PageControllerFactory create(ReaderModule readerModule,
      a_2<Context> contextProvider, a_2<ViewHelper> viewHelperProvider,
      a_2<AppConfig> appConfigProvider) {
    return new PageControllerFactory(readerModule, contextProvider, viewHelperProvider, appConfigProvider);
  }

  public static ArticleReaderMenu providePageController(ReaderModule instance, Context context,
      ViewHelper viewHelper, AppConfig appConfig) {
    return b_2.c(instance.newPageController(context, viewHelper, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
