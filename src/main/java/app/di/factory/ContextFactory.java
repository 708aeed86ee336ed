/*
 * Exposes FragmentModule.getContext() as a Provider<Context>; each get() reads it afresh, and a
 * null result throws a NullPointerException with the fixed message instead of being handed on.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

public final class ContextFactory implements Provider<Context> {
  private final FragmentModule module;

  public ContextFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(FragmentModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(FragmentModule module) {
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
