/*
 * Supplies an IssueDao by passing a Context from contextProvider to AppModule.provideIssueDao.
 * get() goes through the static provideAnalytics, where Dagger's Preconditions.checkNotNull turns
 * a null result into a NullPointerException carrying the fixed message.
 */
package app.di.factory;

import android.content.Context;

import app.issue.dao.IssueDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsFactory implements Provider<IssueDao> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public AnalyticsFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public IssueDao get() {
    // A fresh Context is requested on every call, and nothing is cached in this class.
    return provideAnalytics(appModule, contextProvider.get());
  }

  public static AnalyticsFactory create(AppModule appModule, Provider<Context> contextProvider) {
    return new AnalyticsFactory(appModule, contextProvider);
  }

  public static IssueDao provideAnalytics(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideIssueDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
