package app.di.factory;

import android.content.Context;

import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksActionModeCallback;

/**
 * Produces BookmarksActionModeCallback via FragmentModule.createBookmarksAdapter from a context
 * and the ViewHelper.
 */
public final class BookmarksRouterFactory implements z7.a_2 {
  private final FragmentModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<ViewHelper> uiStateProvider;

  public BookmarksRouterFactory(FragmentModule module, z7.a_2<Context> contextProvider,
      z7.a_2<ViewHelper> uiStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public BookmarksActionModeCallback get() {
    // Context and ViewHelper are fetched from their providers on every call, so nothing is kept
    // between calls.
    return provideBookmarksRouter(module, contextProvider.get(), uiStateProvider.get());
  }

  public static BookmarksRouterFactory create(FragmentModule module,
      z7.a_2<Context> contextProvider, z7.a_2<ViewHelper> uiStateProvider) {
    return new BookmarksRouterFactory(module, contextProvider, uiStateProvider);
  }

  public static BookmarksActionModeCallback provideBookmarksRouter(FragmentModule module,
      Context context, ViewHelper uiState) {
    return s5.b_2.c(module.createBookmarksAdapter(context, uiState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
