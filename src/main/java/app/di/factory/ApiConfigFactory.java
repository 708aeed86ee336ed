/*
 * Supplies an ApiConfig built by AppModule.createMockRetrofitFactory with no other inputs; get()
 * and the static provideApiConfig follow the same path, and a null from the module raises a
 * NullPointerException carrying the fixed message.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.ApiConfig;

public final class ApiConfigFactory implements Provider<ApiConfig> {
  private final AppModule module;

  public ApiConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiConfig get() {
    return provideApiConfig(module);
  }

  public static ApiConfigFactory create(AppModule module) {
    return new ApiConfigFactory(module);
  }

  public static ApiConfig provideApiConfig(AppModule module) {
    return Preconditions.checkNotNull(module.createMockRetrofitFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
