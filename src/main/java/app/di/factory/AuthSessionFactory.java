package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import api.a0_2;

/**
 * Supplies a0_2 from AppModule.createOAuth2TokenClient. It takes no inputs, and each get() calls
 * the module again.
 */
public final class AuthSessionFactory implements Provider<a0_2> {
  private final AppModule module;

  public AuthSessionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public a0_2 get() {
    return provideAuthSession(module);
  }

  public static AuthSessionFactory create(AppModule module) {
    return new AuthSessionFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException.
   */
  public static a0_2 provideAuthSession(AppModule instance) {
    return Preconditions.checkNotNull(instance.createOAuth2TokenClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
