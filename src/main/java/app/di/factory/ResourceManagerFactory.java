package app.di.factory;

import android.content.Context;

import app.dao.MultishelfRowConfigDao2;

/**
 * Yields MultishelfRowConfigDao2 from AppModule.provideAppDao with the context.
 */
public final class ResourceManagerFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<Context> contextProvider;

  public ResourceManagerFactory(AppModule module, z7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MultishelfRowConfigDao2 get() {
    // Asks the context provider and the module again on each call, and no instance is held.
    return provideResourceManager(module, contextProvider.get());
  }

  public static ResourceManagerFactory create(AppModule module,
      z7.a_2<Context> contextProvider) {
    return new ResourceManagerFactory(module, contextProvider);
  }

  public static MultishelfRowConfigDao2 provideResourceManager(AppModule module, Context context) {
    return s5.b_2.c(module.provideAppDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
