/*
 * Builds ContentDrawerMenu objects through ReaderModule.newContentDrawerMenu, which constructs a
 * menu from a Context, ViewHelper, StatisticsManager and AppPreferences. The factory stores the
 * module and the four providers. get() resolves the providers and passes the values to the static
 * provideDrawerMenu, which refuses a null result. Because newContentDrawerMenu uses new, every
 * get() yields a distinct menu object.
 */
package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DrawerMenuFactory implements Provider<ContentDrawerMenu> {
  private final ReaderModule readerModule;

  private final Provider<Context> contextProvider;

  private final Provider<ViewHelper> viewHelperProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public DrawerMenuFactory(ReaderModule readerModule, Provider<Context> contextProvider,
      Provider<ViewHelper> viewHelperProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.readerModule = readerModule;
    this.contextProvider = contextProvider;
    this.viewHelperProvider = viewHelperProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ContentDrawerMenu get() {
    // Providers are queried left to right, Context through AppPreferences, before the module is
    // called; a throwing provider stops the ones after it.
    return provideDrawerMenu(readerModule, contextProvider.get(), viewHelperProvider.get(), statisticsManagerProvider.get(), appPreferencesProvider.get());
  }

  public static DrawerMenuFactory create(ReaderModule readerModule,
      Provider<Context> contextProvider, Provider<ViewHelper> viewHelperProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new DrawerMenuFactory(readerModule, contextProvider, viewHelperProvider, statisticsManagerProvider, appPreferencesProvider);
  }

  public static ContentDrawerMenu provideDrawerMenu(ReaderModule instance, Context context,
      ViewHelper viewHelper, StatisticsManager statisticsManager,
      AppPreferences appPreferences) {
    // Argument order matches newContentDrawerMenu, which hands them straight to the
    // ContentDrawerMenu constructor; a null would throw NullPointerException with this message.
    return Preconditions.checkNotNull(instance.newContentDrawerMenu(context, viewHelper, statisticsManager, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
