/*
 * Supplies a MockRetrofit by resolving an ApiConfig and passing it to
 * AppModule.createMockRetrofit. It is the middle link of a chain in this package: ApiConfigFactory
 * produces ApiConfig values and ApiClientFactory consumes MockRetrofit ones, though which
 * providers are wired together is decided by the caller.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.ApiConfig;

import retrofit2.mock.MockRetrofit;

public final class RetrofitFactory implements Provider<MockRetrofit> {
  private final AppModule module;

  private final Provider<ApiConfig> configProvider;

  public RetrofitFactory(AppModule module, Provider<ApiConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public MockRetrofit get() {
    return provideRetrofit(module, configProvider.get());
  }

  public static RetrofitFactory create(AppModule module, Provider<ApiConfig> configProvider) {
    return new RetrofitFactory(module, configProvider);
  }

  public static MockRetrofit provideRetrofit(AppModule module, ApiConfig config) {
    return Preconditions.checkNotNull(module.createMockRetrofit(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
