package app.di.factory;

import android.content.Context;

import api.MockApiService;

import retrofit2.mock.MockRetrofit;

/**
 * Builds MockApiService through AppModule.createUserService from a context and a MockRetrofit.
 */
public final class ApiClientFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<MockRetrofit> retrofitProvider;

  public ApiClientFactory(AppModule module, z7.a_2<Context> contextProvider,
      z7.a_2<MockRetrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MockApiService get() {
    // Both providers are read per call, so the module is asked for a service on every get() rather
    // than one being reused.
    return provideApiClient(module, contextProvider.get(), retrofitProvider.get());
  }

  public static ApiClientFactory create(AppModule module, z7.a_2<Context> contextProvider,
      z7.a_2<MockRetrofit> retrofitProvider) {
    return new ApiClientFactory(module, contextProvider, retrofitProvider);
  }

  public static MockApiService provideApiClient(AppModule module, Context context,
      MockRetrofit retrofit) {
    return s5.b_2.c(module.createUserService(context, retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
