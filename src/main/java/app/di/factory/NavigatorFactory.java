/*
 * Supplies an AboUserInfoDao built by AppModule.provideCacheDao from a Context. get() resolves the
 * Context on each call and delegates to the static provideNavigator, which callers holding a
 * Context can use directly and which throws a NullPointerException when the module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.dao.AboUserInfoDao;

public final class NavigatorFactory implements Provider<AboUserInfoDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public NavigatorFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AboUserInfoDao get() {
    return provideNavigator(module, contextProvider.get());
  }

  public static NavigatorFactory create(AppModule module, Provider<Context> contextProvider) {
    return new NavigatorFactory(module, contextProvider);
  }

  public static AboUserInfoDao provideNavigator(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideCacheDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
