/*
 * Supplies a DownloadBus from NetworkModule.provideDownloadBus, through get() or the static
 * method. There are no other inputs, and a null result from the module throws NullPointerException
 * with the fixed message.
 */
package app.di.factory;

import app.bus.DownloadBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadServiceFactory implements Provider<DownloadBus> {
    private final NetworkModule module;

    public UploadServiceFactory(NetworkModule module) {
        this.module = module;
    }

    public static UploadServiceFactory create(NetworkModule module) {
        return new UploadServiceFactory(module);
    }

    public static DownloadBus provideDownloadBus(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideDownloadBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DownloadBus get() {
        return provideDownloadBus(module);
    }
}
