/*
 * Supplies a BookmarksActionModeCallback: get() resolves a Context and a ViewHelper, then the
 * static provideBookmarksRouter passes them to FragmentModule.createBookmarksAdapter and rejects
 * null. The module is fixed at construction while both inputs are looked up again on each get().
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksActionModeCallback;

public final class BookmarksRouterFactory implements Provider<BookmarksActionModeCallback> {
  private final FragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ViewHelper> uiStateProvider;

  public BookmarksRouterFactory(FragmentModule module, Provider<Context> contextProvider,
      Provider<ViewHelper> uiStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public BookmarksActionModeCallback get() {
    return provideBookmarksRouter(module, contextProvider.get(), uiStateProvider.get());
  }

  public static BookmarksRouterFactory create(FragmentModule module,
      Provider<Context> contextProvider, Provider<ViewHelper> uiStateProvider) {
    return new BookmarksRouterFactory(module, contextProvider, uiStateProvider);
  }

  public static BookmarksActionModeCallback provideBookmarksRouter(FragmentModule module,
      Context context, ViewHelper uiState) {
    // Context goes first and ViewHelper second, matching the module method's parameter order; a
    // null return becomes a NullPointerException with the message below rather than a null
    // injection.
    return Preconditions.checkNotNull(module.createBookmarksAdapter(context, uiState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
