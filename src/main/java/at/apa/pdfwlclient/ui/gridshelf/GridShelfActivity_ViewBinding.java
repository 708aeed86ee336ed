/*
 * Binds the toolbar view to mToolbar after the base class binding; a missing or wrongly typed
 * toolbar view makes the lookup fail.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class GridShelfActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public GridShelfActivity_ViewBinding(GridShelfActivity target, View source) {
    super(target, source);

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }
}
