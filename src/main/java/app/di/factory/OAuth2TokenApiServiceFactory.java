package app.di.factory;

import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import api.a0_2;

/**
 * Supplies OAuth2TokenApiService from AppModule.createOAuth2TokenApiService, given an a0_2 fetched
 * from its provider on every get().
 */
public final class OAuth2TokenApiServiceFactory implements Provider<OAuth2TokenApiService> {
  private final AppModule module;

  private final Provider<a0_2> retrofitProvider;

  public OAuth2TokenApiServiceFactory(AppModule module, Provider<a0_2> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuth2TokenApiService get() {
    return provideOAuth2TokenApiService(module, retrofitProvider.get());
  }

  public static OAuth2TokenApiServiceFactory create(AppModule module,
      Provider<a0_2> retrofitProvider) {
    return new OAuth2TokenApiServiceFactory(module, retrofitProvider);
  }

  /**
   * This never hands back null. A null from createOAuth2TokenApiService throws
   * NullPointerException with the message below.
   */
  public static OAuth2TokenApiService provideOAuth2TokenApiService(AppModule instance,
      a0_2 retrofit) {
    return Preconditions.checkNotNull(instance.createOAuth2TokenApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
