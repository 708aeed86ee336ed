/*
 * Static setter used by injection to give the popover web view its UrlHandler.
 */
package at.apa.pdfwlclient.ui.popover;

import at.apa.pdfwlclient.util.UrlHandler;

public final class EPaperPopoverWebViewInjector {

    public static void setUrlHandler(EPaperPopoverWebView instance, UrlHandler urlHandler)  {
        instance.urlHandler = urlHandler;
    }

}
