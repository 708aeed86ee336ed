package app.di.factory;

import android.content.Context;

import app.issue.dao.SubIssueDao;
import s5.b_2;
import z7.a_2;

/**
 * Supplies a SubIssueDao from AppModule.provideDownloadDao using the provided Context. Nothing is
 * cached, so each get() repeats both calls.
 */
public final class WorkerFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  public WorkerFactory(AppModule appModule, a_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubIssueDao get() {
    return provideWorker(appModule, contextProvider.get());
  }

  public static WorkerFactory create(AppModule appModule, a_2<Context> contextProvider) {
    return new WorkerFactory(appModule, contextProvider);
  }

  public static SubIssueDao provideWorker(AppModule instance, Context context) {
    return b_2.c(instance.provideDownloadDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
