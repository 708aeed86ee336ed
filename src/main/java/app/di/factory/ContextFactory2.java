/*
 * Exposes AppModule.getApplicationContext as a Provider<Context>, the Context source that several
 * other factories in this package take, and throws a NullPointerException if the module returns
 * null.
 */
package app.di.factory;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ContextFactory2 implements Provider<Context> {
    private final AppModule module;

    public ContextFactory2(AppModule module) {
        this.module = module;
    }

    public static ContextFactory2 create(AppModule module) {
        return new ContextFactory2(module);
    }

    public static Context provideContext(AppModule module) {
        return Preconditions.checkNotNull(module.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
