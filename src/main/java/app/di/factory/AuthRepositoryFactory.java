/*
 * Builds a Notifier by taking a Context from the stored provider and passing it to
 * DataModule.provideNotifier. A null result from the module is rejected with a
 * NullPointerException.
 */
package app.di.factory;

import android.content.Context;

import location.Notifier;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AuthRepositoryFactory implements Provider<Notifier> {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    public AuthRepositoryFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AuthRepositoryFactory create(DataModule module, Provider<Context> contextProvider) {
        return new AuthRepositoryFactory(module, contextProvider);
    }

    public static Notifier provideNotifier(DataModule module, Context context) {
        return Preconditions.checkNotNull(module.provideNotifier(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Notifier get() {
        // The Context is fetched afresh on every get() before the module runs, so if that provider
        // throws, provideNotifier is never reached.
        return provideNotifier(module, contextProvider.get());
    }
}
