/*
 * Supplies an AuthNavigator by resolving an AppConfig, a UrlHandler, an ApplicationFeaturesDao and
 * an AboSettingsDao, then calling DataModule.provideIssueRepository with them through the static
 * provideRepository. The module method builds a new AuthNavigator from those four in the same
 * order, so this factory yields a new instance on each get(). The static method can be used with
 * ready instances and throws a NullPointerException if the module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.dao.AboSettingsDao;
import app.dao.ApplicationFeaturesDao;
import app.data.AuthNavigator;
import app.config.AppConfig;
import at.apa.pdfwlclient.util.UrlHandler;

public final class RepositoryFactory implements Provider<AuthNavigator> {
  private final DataModule module;

  private final Provider<AppConfig> prefsProvider;

  private final Provider<UrlHandler> utilProvider;

  private final Provider<ApplicationFeaturesDao> settingsProvider;

  private final Provider<AboSettingsDao> networkProvider;

  public RepositoryFactory(DataModule module, Provider<AppConfig> prefsProvider,
      Provider<UrlHandler> utilProvider, Provider<ApplicationFeaturesDao> settingsProvider,
      Provider<AboSettingsDao> networkProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.utilProvider = utilProvider;
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public AuthNavigator get() {
    // All four providers are resolved on every call, in parameter order, before the module is
    // asked to build anything.
    return provideRepository(module, prefsProvider.get(), utilProvider.get(), settingsProvider.get(), networkProvider.get());
  }

  public static RepositoryFactory create(DataModule module, Provider<AppConfig> prefsProvider,
      Provider<UrlHandler> utilProvider, Provider<ApplicationFeaturesDao> settingsProvider,
      Provider<AboSettingsDao> networkProvider) {
    return new RepositoryFactory(module, prefsProvider, utilProvider, settingsProvider, networkProvider);
  }

  public static AuthNavigator provideRepository(DataModule module, AppConfig prefs,
      UrlHandler utils, ApplicationFeaturesDao settingsDao, AboSettingsDao networkDao) {
    return Preconditions.checkNotNull(module.provideIssueRepository(prefs, utils, settingsDao, networkDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
