package app.di.factory;

import android.content.Context;

import androidx.work.WorkManager;
import s5.b_2;
import z7.a_2;

/**
 * Supplies the androidx WorkManager from AppModule.provideWorkManager using the provided Context.
 * Every get() asks for the Context and calls the module anew.
 */
public final class WorkManagerFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  public WorkManagerFactory(AppModule appModule, a_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(appModule, contextProvider.get());
  }

  public static WorkManagerFactory create(AppModule appModule, a_2<Context> contextProvider) {
    return new WorkManagerFactory(appModule, contextProvider);
  }

  public static WorkManager provideWorkManager(AppModule instance, Context context) {
    return b_2.c(instance.provideWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
