package app.di.factory;

import android.content.Context;

import app.dao.AboUserInfoDao;

/**
 * Yields an AboUserInfoDao built by AppModule.provideCacheDao from the context. The context
 * provider is read again on each get().
 */
public final class NavigatorFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<Context> contextProvider;

  public NavigatorFactory(AppModule module, z7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AboUserInfoDao get() {
    return provideNavigator(module, contextProvider.get());
  }

  public static NavigatorFactory create(AppModule module, z7.a_2<Context> contextProvider) {
    return new NavigatorFactory(module, contextProvider);
  }

  public static AboUserInfoDao provideNavigator(AppModule module, Context context) {
    return s5.b_2.c(module.provideCacheDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
