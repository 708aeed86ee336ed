/*
 * Supplies a Downloader<Request, Response> over OkHttp types from DataModule.provideDownloader. It
 * takes no other dependency, so each get() is a single module call followed by a null check that
 * throws NullPointerException with the fixed message.
 */
package app.di.factory;

import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("all")
public final class DownloadWrapperFactory implements Provider<Downloader<Request, Response>> {
    private final DataModule module;

    public DownloadWrapperFactory(DataModule module) {
        this.module = module;
    }

    public static DownloadWrapperFactory create(DataModule module) {
        return new DownloadWrapperFactory(module);
    }

    public static Downloader<Request, Response> provideDownloader(DataModule module) {
        return Preconditions.checkNotNull(module.provideDownloader(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Downloader<Request, Response> get() {
        return provideDownloader(module);
    }
}
