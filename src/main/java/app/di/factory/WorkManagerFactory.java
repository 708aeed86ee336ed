/*
 * Supplies WorkManager through AppModule.provideWorkManager, with a Context fetched on every
 * get(). The static provideWorkManager makes the call and throws NullPointerException with the
 * fixed message on a null. ArticleViewFactory takes a Provider of WorkManager, which this class
 * satisfies.
 */
package app.di.factory;

import android.content.Context;

import androidx.work.WorkManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerFactory implements Provider<WorkManager> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public WorkManagerFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(appModule, contextProvider.get());
  }

  public static WorkManagerFactory create(AppModule appModule, Provider<Context> contextProvider) {
    return new WorkManagerFactory(appModule, contextProvider);
  }

  public static WorkManager provideWorkManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
