package at.apa.pdfwlclient.ui.inappwebview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import binding.ViewBinder;

public class InAppWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public InAppWebViewActivity_ViewBinding(InAppWebViewActivity target, View source) {
    super(target, source);

    // Each lookup names the field and the expected view type for that ID.
    target.webview = ViewBinder.findViewAsType(source, R.id.inapp_webView, "field 'webview'", WebView.class);
    target.toolbar = ViewBinder.findViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mNoConnectionLayout = ViewBinder.findViewAsType(source, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
  }
}
