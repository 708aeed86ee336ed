/*
 * Binds the changelog RecyclerView of the version fragment after the base binding. The lookup is
 * optional, so a layout without that id leaves the field null.
 */
package at.apa.pdfwlclient.ui.onboarding.version;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class OnboardingVersionFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public OnboardingVersionFragment_ViewBinding(OnboardingVersionFragment target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.onboarding_versionrecyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }
}
