/*
 * Butter Knife binding for RegionsFragment: after the base class binds its own views, it assigns
 * the next button, the no-connection layout and the regions list from the source view to the
 * fragment's fields.
 */
package at.apa.pdfwlclient.ui.regions;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public final class RegionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public RegionsFragment_ViewBinding(RegionsFragment target, View source) {
    super(target, source);

    // Each lookup throws if the id is missing or has the wrong type, so all three views must exist
    // in the fragment layout.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.region_next, "field 'btnNext'", Button.class);
    target.layoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'layoutNoConnection'", ConstraintLayout.class);
    target.regionsRecylcerView = Utils.findRequiredViewAsType(source, R.id.region_recyclerview, "field 'regionsRecylcerView'", RecyclerView.class);
  }
}
