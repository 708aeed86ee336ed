/*
 * Butter Knife binding for RegionsActivity: after the base bindings, it looks up the toolbar in
 * the source view and assigns it to the target's field.
 */
package at.apa.pdfwlclient.ui.regions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public final class RegionsActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public RegionsActivity_ViewBinding(RegionsActivity target, View source) {
    super(target, source);

    // Throws if R.id.toolbar is missing or is not a Toolbar, and the field name appears in that
    // error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
