/*
 * Butter Knife binding that runs the base class binding first, then sets the fragment's mViewPager
 * to the R.id.viewPager view as a PersonalViewPager. findRequiredViewAsType throws if that view is
 * absent.
 */
package at.apa.pdfwlclient.ui.main.personal;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class PersonalFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    super(target, source);

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", PersonalViewPager.class);
  }
}
