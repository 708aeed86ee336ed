/*
 * Chains two module calls when paired with AuthSessionFactory. Its OAuth2TokenClient provider has
 * the type AuthSessionFactory supplies, so one get() here may call
 * AppModule.createOAuth2TokenClient and then createOAuth2TokenApiService.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import api.OAuth2TokenClient;

/**
 * Supplies OAuth2TokenApiService from AppModule.createOAuth2TokenApiService, given an OAuth2TokenClient fetched
 * from its provider on every get().
 */
public final class OAuth2TokenApiServiceFactory implements Provider<OAuth2TokenApiService> {
  private final AppModule module;

  /**
   * Its value goes to createOAuth2TokenApiService as the retrofit argument; it is fetched anew on
   * every get() and never held by this factory.
   */
  private final Provider<OAuth2TokenClient> retrofitProvider;

  public OAuth2TokenApiServiceFactory(AppModule module, Provider<OAuth2TokenClient> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuth2TokenApiService get() {
    return provideOAuth2TokenApiService(module, retrofitProvider.get());
  }

  public static OAuth2TokenApiServiceFactory create(AppModule module,
      Provider<OAuth2TokenClient> retrofitProvider) {
    return new OAuth2TokenApiServiceFactory(module, retrofitProvider);
  }

  public static OAuth2TokenApiService provideOAuth2TokenApiService(AppModule instance,
      OAuth2TokenClient retrofit) {
    // Throws NullPointerException with this message if createOAuth2TokenApiService returns null.
    return Preconditions.checkNotNull(instance.createOAuth2TokenApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
