/*
 * Binds the five views of the image-cache test layout to the activity's fields once the superclass
 * binding has run. Each lookup uses Butterknife's findRequiredViewAsType, which throws when the id
 * is missing from source or the view is not of the requested class. The quoted field name only
 * appears in that error message. The target fields must therefore stay non-private.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class TestImageCacheActivity_ViewBinding extends BaseActivity_ViewBinding {

  @UiThread
  public TestImageCacheActivity_ViewBinding(TestImageCacheActivity target, View source) {
    super(target, source);

    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.btnCleardiskcache = Utils.findRequiredViewAsType(source, R.id.btn_cleardiskcache, "field 'btnCleardiskcache'", Button.class);
    target.btnClearmemorycache = Utils.findRequiredViewAsType(source, R.id.btn_clearmemorycache, "field 'btnClearmemorycache'", Button.class);
  }
}
