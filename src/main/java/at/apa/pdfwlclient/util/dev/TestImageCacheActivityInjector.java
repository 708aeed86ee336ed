/*
 * Static setter that writes the ImageLoader into the activity's package-private field, which
 * loadImages reads during onCreate.
 */
package at.apa.pdfwlclient.util.dev;

import at.apa.pdfwlclient.util.ImageLoader;

public final class TestImageCacheActivityInjector {

  public static void setImageLoader(TestImageCacheActivity instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
