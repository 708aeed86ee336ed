/*
 * Supplies a MyIssuesActionModeCallback: get() resolves a Context and a ViewHelper, then the
 * static provideMyIssuesPresenter passes them to FragmentModule.createMyIssuesAdapter and turns a
 * null result into a NullPointerException.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesActionModeCallback;

public final class MyIssuesPresenterFactory implements Provider<MyIssuesActionModeCallback> {
  private final FragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ViewHelper> uiStateProvider;

  public MyIssuesPresenterFactory(FragmentModule module, Provider<Context> contextProvider,
      Provider<ViewHelper> uiStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public MyIssuesActionModeCallback get() {
    // Inputs are fetched on every call in the order Context then ViewHelper; only the
    // FragmentModule reference is fixed at construction.
    return provideMyIssuesPresenter(module, contextProvider.get(), uiStateProvider.get());
  }

  public static MyIssuesPresenterFactory create(FragmentModule module,
      Provider<Context> contextProvider, Provider<ViewHelper> uiStateProvider) {
    return new MyIssuesPresenterFactory(module, contextProvider, uiStateProvider);
  }

  public static MyIssuesActionModeCallback provideMyIssuesPresenter(FragmentModule module,
      Context context, ViewHelper uiState) {
    return Preconditions.checkNotNull(module.createMyIssuesAdapter(context, uiState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
