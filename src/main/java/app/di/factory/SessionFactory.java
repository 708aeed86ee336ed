package app.di.factory;

import app.cache.CacheManager;
import app.tracking.StatisticsManager;
import s5.b_2;
import z7.a_2;

/**
 * Supplies the CacheManager from DataModule.provideCacheManager, which takes a StatisticsManager.
 * The StatisticsManager provider is asked on every get(), before the module runs.
 */
public final class SessionFactory implements a_2 {
  private final DataModule dataModule;

  private final a_2<StatisticsManager> statisticsManagerProvider;

  public SessionFactory(DataModule dataModule,
      a_2<StatisticsManager> statisticsManagerProvider) {
    this.dataModule = dataModule;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  @Override
  public CacheManager get() {
    return provideSession(dataModule, statisticsManagerProvider.get());
  }

  public static SessionFactory create(DataModule dataModule,
      a_2<StatisticsManager> statisticsManagerProvider) {
    return new SessionFactory(dataModule, statisticsManagerProvider);
  }

  public static CacheManager provideSession(DataModule instance,
      StatisticsManager statisticsManager) {
    return b_2.c(instance.provideCacheManager(statisticsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
