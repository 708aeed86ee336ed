/*
 * The static provideReaderContext holds the actual call, so code with a module and a Context at
 * hand can get a SectionDao without building a factory; get() merely supplies those two values.
 */
package app.di.factory;

import android.content.Context;

import app.issue.dao.SectionDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a SectionDao from AppModule.provideReadDao using the provided Context. Each get() asks
 * for the Context again and calls the module again.
 */
public final class ReaderContextFactory implements Provider<SectionDao> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public ReaderContextFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public SectionDao get() {
    return provideReaderContext(appModule, contextProvider.get());
  }

  public static ReaderContextFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new ReaderContextFactory(appModule, contextProvider);
  }

  public static SectionDao provideReaderContext(AppModule instance, Context context) {
    // A null from provideReadDao raises NullPointerException with the fixed message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideReadDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
