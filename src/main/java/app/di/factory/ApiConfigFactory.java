package app.di.factory;

import api.ApiConfig;

/**
 * Needs no providers. Each get() asks AppModule.createMockRetrofitFactory for the ApiConfig again.
 */
public final class ApiConfigFactory implements z7.a_2 {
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
    return s5.b_2.c(module.createMockRetrofitFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
