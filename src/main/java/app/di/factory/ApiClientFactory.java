/*
 * Supplies a MockApiService on demand. get() pulls a Context and a MockRetrofit from their
 * providers, then the static provideApiClient hands both to AppModule.createUserService and
 * rejects a null result with a NullPointerException.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import api.MockApiService;

import retrofit2.mock.MockRetrofit;

public final class ApiClientFactory implements Provider<MockApiService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MockRetrofit> retrofitProvider;

  public ApiClientFactory(AppModule module, Provider<Context> contextProvider,
      Provider<MockRetrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MockApiService get() {
    // Both providers are resolved again on every call, so whether the Context or MockRetrofit is
    // shared depends on those providers, not on this class.
    return provideApiClient(module, contextProvider.get(), retrofitProvider.get());
  }

  public static ApiClientFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<MockRetrofit> retrofitProvider) {
    return new ApiClientFactory(module, contextProvider, retrofitProvider);
  }

  public static MockApiService provideApiClient(AppModule module, Context context,
      MockRetrofit retrofit) {
    return Preconditions.checkNotNull(module.createUserService(context, retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
