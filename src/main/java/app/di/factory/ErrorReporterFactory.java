package app.di.factory;

import android.content.Context;

import app.dao.AboSettingsDao;

/**
 * Yields an AboSettingsDao, built by AppModule.provideLocalDao from the context.
 */
public final class ErrorReporterFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<Context> contextProvider;

  public ErrorReporterFactory(AppModule module, z7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AboSettingsDao get() {
    // The context provider is read on every call, and nothing is stored between calls.
    return provideErrorReporter(module, contextProvider.get());
  }

  public static ErrorReporterFactory create(AppModule module, z7.a_2<Context> contextProvider) {
    return new ErrorReporterFactory(module, contextProvider);
  }

  public static AboSettingsDao provideErrorReporter(AppModule module, Context context) {
    return s5.b_2.c(module.provideLocalDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
