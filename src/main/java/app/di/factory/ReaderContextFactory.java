package app.di.factory;

import android.content.Context;

import app.issue.dao.CacheConfig;
import s5.b_2;
import z7.a_2;

/**
 * Supplies a CacheConfig from AppModule.provideReadDao using the provided Context. Each get() asks
 * for the Context again and calls the module again.
 */
public final class ReaderContextFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  public ReaderContextFactory(AppModule appModule, a_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheConfig get() {
    return provideReaderContext(appModule, contextProvider.get());
  }

  public static ReaderContextFactory create(AppModule appModule,
      a_2<Context> contextProvider) {
    return new ReaderContextFactory(appModule, contextProvider);
  }

  public static CacheConfig provideReaderContext(AppModule instance, Context context) {
    return b_2.c(instance.provideReadDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
