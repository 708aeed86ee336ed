package app.di.factory;

import android.content.Context;

import app.ui.ViewHelper;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesActionModeCallback;

/**
 * Produces MyIssuesActionModeCallback via FragmentModule.createMyIssuesAdapter. It takes the same
 * inputs as BookmarksRouterFactory: a context and the ViewHelper.
 */
public final class MyIssuesPresenterFactory implements z7.a_2 {
  private final FragmentModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<ViewHelper> uiStateProvider;

  public MyIssuesPresenterFactory(FragmentModule module, z7.a_2<Context> contextProvider,
      z7.a_2<ViewHelper> uiStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public MyIssuesActionModeCallback get() {
    // Both providers are read per call, and the module is asked for a callback each time.
    return provideMyIssuesPresenter(module, contextProvider.get(), uiStateProvider.get());
  }

  public static MyIssuesPresenterFactory create(FragmentModule module,
      z7.a_2<Context> contextProvider, z7.a_2<ViewHelper> uiStateProvider) {
    return new MyIssuesPresenterFactory(module, contextProvider, uiStateProvider);
  }

  public static MyIssuesActionModeCallback provideMyIssuesPresenter(FragmentModule module,
      Context context, ViewHelper uiState) {
    return s5.b_2.c(module.createMyIssuesAdapter(context, uiState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
