/*
 * Lets callers get the module's RestRetrofitProvider either as a Provider or, through the static
 * method, without building a factory at all. A null from the module throws NullPointerException
 * with the fixed message.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.remote.RestRetrofitProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a RestRetrofitProvider via AppModule.createRestRetrofitProvider; each get() asks the
 * module again.
 */
@SuppressWarnings("all")
public final class RemoteApiFactory implements Provider<RestRetrofitProvider> {
    private final AppModule module;

    public RemoteApiFactory(AppModule module) {
        this.module = module;
    }

    public static RemoteApiFactory create(AppModule module) {
        return new RemoteApiFactory(module);
    }

    /**
     * Needs only the module, so with no other inputs there are no provider lookups before the
     * call.
     */
    public static RestRetrofitProvider provideRestRetrofitProvider(AppModule module) {
        return Preconditions.checkNotNull(module.createRestRetrofitProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RestRetrofitProvider get() {
        return provideRestRetrofitProvider(module);
    }
}
