/*
 * Supplies a ClientUpdateInfoDao as a Provider: each get() draws a Context from contextProvider
 * and passes it, with the AppModule, to provideNetworkClient, which calls the module's
 * provideTagDao.
 */
package app.di.factory;

import android.content.Context;
import app.dao.ClientUpdateInfoDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkClientFactory implements Provider<ClientUpdateInfoDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public NetworkClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientUpdateInfoDao get() {
    return provideNetworkClient(module, contextProvider.get());
  }

  public static NetworkClientFactory create(AppModule module, Provider<Context> contextProvider) {
    return new NetworkClientFactory(module, contextProvider);
  }

  public static ClientUpdateInfoDao provideNetworkClient(AppModule instance, Context context) {
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this message if
    // provideTagDao returns null.
    return Preconditions.checkNotNull(instance.provideTagDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
