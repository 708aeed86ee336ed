/*
 * Supplies a BillingManager by resolving a Context and a DataManager and passing them to
 * DataModule.provideSyncManager, which constructs a new BillingManager from those two. The factory
 * keeps no instance, so each get() resolves both providers again and builds a fresh object; the
 * static provideSync does the same work for callers already holding the inputs and checks the
 * result for null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.callbacks.BillingManager;
import app.data.DataManager;

public final class SyncFactory implements Provider<BillingManager> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> sessionProvider;

  public SyncFactory(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BillingManager get() {
    return provideSync(module, contextProvider.get(), sessionProvider.get());
  }

  public static SyncFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> sessionProvider) {
    return new SyncFactory(module, contextProvider, sessionProvider);
  }

  public static BillingManager provideSync(DataModule module, Context context,
      DataManager session) {
    return Preconditions.checkNotNull(module.provideSyncManager(context, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
