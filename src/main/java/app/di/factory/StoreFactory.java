package app.di.factory;

import android.content.Context;

import app.adapter.AboCodeAdapter;
import at.apa.pdfwlclient.util.DateHelper;

/**
 * Produces the AboCodeAdapter via FragmentModule.createArticleAdapter from a context and a
 * DateHelper.
 */
public final class StoreFactory implements z7.a_2 {
  private final FragmentModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<DateHelper> storageProvider;

  public StoreFactory(FragmentModule module, z7.a_2<Context> contextProvider,
      z7.a_2<DateHelper> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AboCodeAdapter get() {
    // Both providers are read on every get(), and nothing is kept between calls.
    return provideStore(module, contextProvider.get(), storageProvider.get());
  }

  public static StoreFactory create(FragmentModule module, z7.a_2<Context> contextProvider,
      z7.a_2<DateHelper> storageProvider) {
    return new StoreFactory(module, contextProvider, storageProvider);
  }

  /**
   * The static form lets a caller that already holds both dependencies build the adapter without a
   * factory instance.
   */
  public static AboCodeAdapter provideStore(FragmentModule module, Context context,
      DateHelper storage) {
    return s5.b_2.c(module.createArticleAdapter(context, storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
