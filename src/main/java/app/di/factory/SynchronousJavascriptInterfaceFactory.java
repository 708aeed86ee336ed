/*
 * Supplies a SynchronousJavascriptInterface by calling ReaderModule.newJavascriptInterface() on
 * each get() and rejecting null.
 */
package app.di.factory;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SynchronousJavascriptInterfaceFactory implements Provider<SynchronousJavascriptInterface> {
  private final ReaderModule module;

  public SynchronousJavascriptInterfaceFactory(ReaderModule module) {
    this.module = module;
  }

  @Override
  public SynchronousJavascriptInterface get() {
    return proxyProvideSynchronousJavascriptInterface(module);
  }

  public static SynchronousJavascriptInterfaceFactory create(ReaderModule module) {
    return new SynchronousJavascriptInterfaceFactory(module);
  }

  public static SynchronousJavascriptInterface proxyProvideSynchronousJavascriptInterface(
      ReaderModule instance) {
    // Nothing is cached, so whether callers share one interface depends on newJavascriptInterface;
    // a null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.newJavascriptInterface(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
