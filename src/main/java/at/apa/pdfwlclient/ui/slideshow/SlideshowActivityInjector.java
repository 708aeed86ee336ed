package at.apa.pdfwlclient.ui.slideshow;

/**
 * Sets SlideshowActivity's injected field. The field is package-private so this class can reach it.
 */
public final class SlideshowActivityInjector {
  public static void injectPresenter(SlideshowActivity target, SlideshowPresenter presenter) {
    target.presenter = presenter;
  }
}
