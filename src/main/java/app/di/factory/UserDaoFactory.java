/*
 * Supplies an AddOnDao built by AppModule.provideCredentialDao from a Context resolved anew on
 * each get(). The static provideUserDao carries the call for both paths and throws a
 * NullPointerException with the fixed message if the module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.issue.dao.AddOnDao;

public final class UserDaoFactory implements Provider<AddOnDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public UserDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddOnDao get() {
    return provideUserDao(module, contextProvider.get());
  }

  public static UserDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new UserDaoFactory(module, contextProvider);
  }

  public static AddOnDao provideUserDao(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideCredentialDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
