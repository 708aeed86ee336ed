package app.di.factory;

import api.ApiConfig;

import retrofit2.mock.MockRetrofit;

/**
 * Builds MockRetrofit from an ApiConfig via AppModule.createMockRetrofit. ApiConfigFactory
 * produces that input type, and ApiClientFactory takes this output type.
 */
public final class RetrofitFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<ApiConfig> configProvider;

  public RetrofitFactory(AppModule module, z7.a_2<ApiConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public MockRetrofit get() {
    return provideRetrofit(module, configProvider.get());
  }

  public static RetrofitFactory create(AppModule module, z7.a_2<ApiConfig> configProvider) {
    return new RetrofitFactory(module, configProvider);
  }

  public static MockRetrofit provideRetrofit(AppModule module, ApiConfig config) {
    return s5.b_2.c(module.createMockRetrofit(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
