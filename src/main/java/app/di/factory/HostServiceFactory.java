/*
 * Supplies a BookmarkStore through DataModule.provideConnectivityMonitor, passing a Context taken
 * from contextProvider each time get() runs. The static provideHostService gives the same result
 * from plain arguments.
 */
package app.di.factory;

import android.content.Context;
import tts.BookmarkStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HostServiceFactory implements Provider<BookmarkStore> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public HostServiceFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookmarkStore get() {
    return provideHostService(module, contextProvider.get());
  }

  public static HostServiceFactory create(DataModule module, Provider<Context> contextProvider) {
    return new HostServiceFactory(module, contextProvider);
  }

  public static BookmarkStore provideHostService(DataModule instance, Context context) {
    // A null BookmarkStore from provideConnectivityMonitor fails here with a NullPointerException
    // and this message.
    return Preconditions.checkNotNull(instance.provideConnectivityMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
