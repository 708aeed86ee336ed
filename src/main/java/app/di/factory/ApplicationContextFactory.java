/*
 * Supplies a Context on demand by calling ReaderModule.provideContext() on every get() and
 * rejecting a null result.
 */
package app.di.factory;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationContextFactory implements Provider<Context> {
  private final ReaderModule module;

  public ApplicationContextFactory(ReaderModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideApplicationContext(module);
  }

  public static ApplicationContextFactory create(ReaderModule module) {
    return new ApplicationContextFactory(module);
  }

  public static Context proxyProvideApplicationContext(ReaderModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if
    // provideContext() returns null, so get() never returns null.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
