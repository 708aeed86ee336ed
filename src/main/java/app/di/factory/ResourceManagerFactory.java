/*
 * Supplies a MultishelfRowConfigDao2 built by AppModule.provideAppDao from a Context. get()
 * fetches the Context from its provider each time and delegates to the static
 * provideResourceManager, which is also usable with an existing Context and throws a
 * NullPointerException with the fixed message when the module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.dao.MultishelfRowConfigDao2;

public final class ResourceManagerFactory implements Provider<MultishelfRowConfigDao2> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ResourceManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MultishelfRowConfigDao2 get() {
    return provideResourceManager(module, contextProvider.get());
  }

  public static ResourceManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ResourceManagerFactory(module, contextProvider);
  }

  public static MultishelfRowConfigDao2 provideResourceManager(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideAppDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
