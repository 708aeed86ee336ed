package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import s5.b_2;
import z7.a_2;

/**
 * Supplies a ContentDrawerMenu through ReaderModule.newContentDrawerMenu, built from a Context,
 * ViewHelper, StatisticsManager and AppPreferences.
 */
public final class DrawerMenuFactory implements a_2 {
  private final ReaderModule readerModule;

  private final a_2<Context> contextProvider;

  private final a_2<ViewHelper> viewHelperProvider;

  private final a_2<StatisticsManager> statisticsManagerProvider;

  private final a_2<AppPreferences> appPreferencesProvider;

  public DrawerMenuFactory(ReaderModule readerModule, a_2<Context> contextProvider,
      a_2<ViewHelper> viewHelperProvider,
      a_2<StatisticsManager> statisticsManagerProvider,
      a_2<AppPreferences> appPreferencesProvider) {
    this.readerModule = readerModule;
    this.contextProvider = contextProvider;
    this.viewHelperProvider = viewHelperProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ContentDrawerMenu get() {
    // Each call asks the four providers in that order. newContentDrawerMenu always constructs a
    // new menu, so the module never hands back an earlier one.
    return provideDrawerMenu(readerModule, contextProvider.get(), viewHelperProvider.get(), statisticsManagerProvider.get(), appPreferencesProvider.get());
  }

  public static DrawerMenuFactory create(ReaderModule readerModule,
      a_2<Context> contextProvider, a_2<ViewHelper> viewHelperProvider,
      a_2<StatisticsManager> statisticsManagerProvider,
      a_2<AppPreferences> appPreferencesProvider) {
    return new DrawerMenuFactory(readerModule, contextProvider, viewHelperProvider, statisticsManagerProvider, appPreferencesProvider);
  }

  public static ContentDrawerMenu provideDrawerMenu(ReaderModule instance, Context context,
      ViewHelper viewHelper, StatisticsManager statisticsManager,
      AppPreferences appPreferences) {
    return b_2.c(instance.newContentDrawerMenu(context, viewHelper, statisticsManager, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
