/*
 * Supplies a BookmarksAdapter from FragmentModule.createBookmarksViewModel, which takes no
 * arguments, so the only state is the module held from the constructor. get() defers to the static
 * provideBookmarksPresenter, which throws a NullPointerException if the module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksAdapter;

public final class BookmarksPresenterFactory implements Provider<BookmarksAdapter> {
  private final FragmentModule module;

  public BookmarksPresenterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public BookmarksAdapter get() {
    return provideBookmarksPresenter(module);
  }

  public static BookmarksPresenterFactory create(FragmentModule module) {
    return new BookmarksPresenterFactory(module);
  }

  public static BookmarksAdapter provideBookmarksPresenter(FragmentModule module) {
    return Preconditions.checkNotNull(module.createBookmarksViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
