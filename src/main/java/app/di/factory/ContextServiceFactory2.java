/*
 * Supplies a ViewHelper by resolving a Context and passing it to DataModule.provideUiState on each
 * get().
 */
package app.di.factory;

import android.content.Context;

import app.ui.ViewHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextServiceFactory2 implements Provider<ViewHelper> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceFactory2(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewHelper get() {
    // The context provider is asked afresh every time; nothing is cached.
    return proxyProvideContextService(module, contextProvider.get());
  }

  public static ContextServiceFactory2 create(DataModule module,
      Provider<Context> contextProvider) {
    return new ContextServiceFactory2(module, contextProvider);
  }

  public static ViewHelper proxyProvideContextService(DataModule instance, Context context) {
    // Throws a NullPointerException with this message if provideUiState returns null.
    return Preconditions.checkNotNull(instance.provideUiState(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
