/*
 * Supplies a CacheManager from DataModule.provideCacheManager, whose only input is a
 * StatisticsManager. get() resolves that provider on each call and delegates to the static
 * provideSession, where a null result becomes a NullPointerException with the fixed message.
 * ArticleViewFactory in this package is a Provider of StatisticsManager and fits this constructor.
 */
package app.di.factory;

import print.CacheManager;
import app.tracking.StatisticsManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Provider<CacheManager> {
  private final DataModule dataModule;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public SessionFactory(DataModule dataModule,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.dataModule = dataModule;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  @Override
  public CacheManager get() {
    return provideSession(dataModule, statisticsManagerProvider.get());
  }

  public static SessionFactory create(DataModule dataModule,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new SessionFactory(dataModule, statisticsManagerProvider);
  }

  public static CacheManager provideSession(DataModule instance,
      StatisticsManager statisticsManager) {
    return Preconditions.checkNotNull(instance.provideCacheManager(statisticsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
