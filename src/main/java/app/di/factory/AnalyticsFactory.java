package app.di.factory;

import android.content.Context;

import app.issue.dao.IssueDao;
import s5.b_2;
import z7.a_2;

/**
 * Supplies an IssueDao from AppModule.provideIssueDao using the provided Context. Each get() asks
 * for the Context again and repeats the module call.
 */
public final class AnalyticsFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  public AnalyticsFactory(AppModule appModule, a_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public IssueDao get() {
    return provideAnalytics(appModule, contextProvider.get());
  }

  public static AnalyticsFactory create(AppModule appModule, a_2<Context> contextProvider) {
    return new AnalyticsFactory(appModule, contextProvider);
  }

  public static IssueDao provideAnalytics(AppModule instance, Context context) {
    return b_2.c(instance.provideIssueDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
