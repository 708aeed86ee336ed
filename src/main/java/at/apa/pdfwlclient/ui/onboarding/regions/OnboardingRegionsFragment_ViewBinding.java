/*
 * Binds the region list and the no-connection layout of the fragment from an inflated view, after
 * the base binding has run. Each lookup is optional, so a layout without either id leaves that
 * field null instead of failing.
 */
package at.apa.pdfwlclient.ui.onboarding.regions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class OnboardingRegionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public OnboardingRegionsFragment_ViewBinding(OnboardingRegionsFragment target, View source) {
    super(target, source);

    target.mRegionsRecylcerView = Utils.findOptionalViewAsType(source, R.id.onboarding_region_recyclerview, "field 'mRegionsRecylcerView'", RecyclerView.class);
    target.mLayoutNoConnection = Utils.findOptionalViewAsType(source, R.id.noconnection, "field 'mLayoutNoConnection'", ConstraintLayout.class);
  }
}
