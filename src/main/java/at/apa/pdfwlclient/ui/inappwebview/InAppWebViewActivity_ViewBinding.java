/*
 * Binds the activity's three @BindView fields by id lookups in the given root view, after the base
 * class has done its own binding. Each lookup is optional: a missing id leaves the field null, and
 * the quoted field name appears in the error for a wrong view type.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class InAppWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public InAppWebViewActivity_ViewBinding(InAppWebViewActivity target, View source) {
    super(target, source);

    target.webview = Utils.findOptionalViewAsType(source, R.id.inapp_webView, "field 'webview'", WebView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mNoConnectionLayout = Utils.findOptionalViewAsType(source, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
  }
}
