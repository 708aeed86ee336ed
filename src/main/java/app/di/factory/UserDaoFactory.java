package app.di.factory;

import android.content.Context;

import app.issue.dao.AddOnDao;

/**
 * Yields an AddOnDao from AppModule.provideCredentialDao. DataModule's IssueParser provider takes
 * this type.
 */
public final class UserDaoFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<Context> contextProvider;

  public UserDaoFactory(AppModule module, z7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddOnDao get() {
    // The context provider is read on every call, and no instance is held.
    return provideUserDao(module, contextProvider.get());
  }

  public static UserDaoFactory create(AppModule module, z7.a_2<Context> contextProvider) {
    return new UserDaoFactory(module, contextProvider);
  }

  public static AddOnDao provideUserDao(AppModule module, Context context) {
    return s5.b_2.c(module.provideCredentialDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
