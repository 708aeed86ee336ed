/*
 * Supplies a DownloadFileManager from DataModule.provideNetworkHelper, given a Context drawn from
 * contextProvider on each get(). MainRepositoryFactory and RemoteDataSourceFactory2 both take a
 * Provider of this DownloadFileManager type.
 */
package app.di.factory;

import android.content.Context;
import at.apa.pdfwlclient.util.DownloadFileManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadClientFactory implements Provider<DownloadFileManager> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DownloadClientFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadFileManager get() {
    return provideDownloadClient(module, contextProvider.get());
  }

  public static DownloadClientFactory create(DataModule module, Provider<Context> contextProvider) {
    return new DownloadClientFactory(module, contextProvider);
  }

  public static DownloadFileManager provideDownloadClient(DataModule instance, Context context) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if
    // provideNetworkHelper returns null.
    return Preconditions.checkNotNull(instance.provideNetworkHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
