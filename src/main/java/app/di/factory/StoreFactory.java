/*
 * Supplies an AboCodeAdapter by resolving a Context and a DateHelper and passing them to
 * FragmentModule.createArticleAdapter through the static provideStore. Both inputs are looked up
 * on each get(), while the module is fixed at construction; a null from the module is turned into
 * a NullPointerException with the fixed message.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import abocode.AboCodeAdapter;
import at.apa.pdfwlclient.util.DateHelper;

public final class StoreFactory implements Provider<AboCodeAdapter> {
  private final FragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DateHelper> storageProvider;

  public StoreFactory(FragmentModule module, Provider<Context> contextProvider,
      Provider<DateHelper> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AboCodeAdapter get() {
    return provideStore(module, contextProvider.get(), storageProvider.get());
  }

  public static StoreFactory create(FragmentModule module, Provider<Context> contextProvider,
      Provider<DateHelper> storageProvider) {
    return new StoreFactory(module, contextProvider, storageProvider);
  }

  public static AboCodeAdapter provideStore(FragmentModule module, Context context,
      DateHelper storage) {
    return Preconditions.checkNotNull(module.createArticleAdapter(context, storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
