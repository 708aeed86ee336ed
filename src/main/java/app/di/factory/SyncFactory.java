package app.di.factory;

import android.content.Context;

import app.callbacks.BillingManager;
import app.data.DataManager;

/**
 * Supplies BillingManager via DataModule.provideSyncManager, which needs only a context and the
 * DataManager.
 */
public final class SyncFactory implements z7.a_2 {
  private final DataModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<DataManager> sessionProvider;

  public SyncFactory(DataModule module, z7.a_2<Context> contextProvider,
      z7.a_2<DataManager> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BillingManager get() {
    // Both providers are queried per call. Each get() yields a new BillingManager because the
    // module never reuses one.
    return provideSync(module, contextProvider.get(), sessionProvider.get());
  }

  public static SyncFactory create(DataModule module, z7.a_2<Context> contextProvider,
      z7.a_2<DataManager> sessionProvider) {
    return new SyncFactory(module, contextProvider, sessionProvider);
  }

  public static BillingManager provideSync(DataModule module, Context context,
      DataManager session) {
    return s5.b_2.c(module.provideSyncManager(context, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
