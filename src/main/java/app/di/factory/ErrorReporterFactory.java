/*
 * Supplies an AboSettingsDao by resolving a Context and passing it to AppModule.provideLocalDao
 * through the static provideErrorReporter. The Context is looked up on each get(), and a null DAO
 * from the module throws a NullPointerException with the fixed message rather than reaching the
 * injection site.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.dao.AboSettingsDao;

public final class ErrorReporterFactory implements Provider<AboSettingsDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ErrorReporterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AboSettingsDao get() {
    return provideErrorReporter(module, contextProvider.get());
  }

  public static ErrorReporterFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ErrorReporterFactory(module, contextProvider);
  }

  public static AboSettingsDao provideErrorReporter(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideLocalDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
