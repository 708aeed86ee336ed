/*
 * Callback for a dashboard web widget whose page failed with a host lookup error, as reported by
 * WidgetWebViewClient.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

public interface WidgetErrorListener {
    void onWidgetError();
}
