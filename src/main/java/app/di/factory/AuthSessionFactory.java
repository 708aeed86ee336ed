/*
 * Exposes the AppModule's OAuth2TokenClient construction as a Provider. create() builds the
 * factory, and the static provideAuthSession gives the same result without one.
 * OAuth2TokenApiServiceFactory takes a Provider of this same type.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import api.OAuth2TokenClient;

/**
 * Supplies OAuth2TokenClient from AppModule.createOAuth2TokenClient. It takes no inputs, and each get() calls
 * the module again.
 */
public final class AuthSessionFactory implements Provider<OAuth2TokenClient> {
  private final AppModule module;

  public AuthSessionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OAuth2TokenClient get() {
    return provideAuthSession(module);
  }

  public static AuthSessionFactory create(AppModule module) {
    return new AuthSessionFactory(module);
  }

  public static OAuth2TokenClient provideAuthSession(AppModule instance) {
    // A null from createOAuth2TokenClient ends here as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createOAuth2TokenClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
