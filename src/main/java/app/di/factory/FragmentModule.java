/*
 * Builds fragment-level objects: the hosting activity serves as the Context, and adapters and
 * action-mode callbacks are made from a Context plus DateHelper or ViewHelper. Each create method
 * returns a new instance on every call.
 */
package app.di.factory;

import android.content.Context;

import androidx.fragment.app.Fragment;

import abocode.AboCodeAdapter;

import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksActionModeCallback;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksAdapter;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesActionModeCallback;
import at.apa.pdfwlclient.util.DateHelper;

import app.ui.ViewHelper;

public class FragmentModule {

  private Fragment fragment;

  public FragmentModule(final Fragment fragment) {
    this.fragment = fragment;
  }

  Context getContext() {
    // Returns the hosting activity, which is null when the fragment is not attached, so objects
    // built from this Context need an attached fragment.
    return fragment.getActivity();
  }

  AboCodeAdapter createArticleAdapter(final Context context, final DateHelper dateHelper) {
    return new AboCodeAdapter(context, dateHelper);
  }

  BookmarksAdapter createBookmarksViewModel() {
    return new BookmarksAdapter();
  }

  public BookmarksActionModeCallback createBookmarksAdapter(final Context context, final ViewHelper viewHelper) {
    return new BookmarksActionModeCallback(context, viewHelper);
  }

  public MyIssuesActionModeCallback createMyIssuesAdapter(final Context context, final ViewHelper viewHelper) {
    return new MyIssuesActionModeCallback(context, viewHelper);
  }
}
