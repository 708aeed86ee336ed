/*
 * Supplies a SubIssueDao from AppModule.provideDownloadDao, requesting the Context anew on every
 * get(). The static provideWorker makes the call and turns a null into a NullPointerException with
 * the fixed message. Its type fits the SubIssueDao provider that LocalRepositoryFactory expects.
 */
package app.di.factory;

import android.content.Context;

import app.issue.dao.SubIssueDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkerFactory implements Provider<SubIssueDao> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public WorkerFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubIssueDao get() {
    return provideWorker(appModule, contextProvider.get());
  }

  public static WorkerFactory create(AppModule appModule, Provider<Context> contextProvider) {
    return new WorkerFactory(appModule, contextProvider);
  }

  public static SubIssueDao provideWorker(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDownloadDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
