/*
 * Wires one row's views to the row holder: the carousel list, the category title, the see-all text
 * and the divider. It also attaches a click listener to see-all that calls the holder's
 * onButtonAllClick. Any missing id or wrong view type throws an exception naming the field.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

public class MultishelfRowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private View seeAllView;

  @UiThread
  public MultishelfRowAdapter$ViewHolder_ViewBinding(final MultishelfRowAdapter.ViewHolder target, View source) {
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview_carousel, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_category, "field 'mTextViewCategory'", TextView.class);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.see_all, "field 'btnOpenAll' and method 'onButtonAllClick'");
    target.btnOpenAll = butterknife.internal.Utils.castView(view, R.id.see_all, "field 'btnOpenAll'", TextView.class);
    seeAllView = view;
    // The debouncing listener drops clicks that arrive before it re-arms, so a fast double tap
    // calls onButtonAllClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAllClick();
      }
    });
    target.divider = butterknife.internal.Utils.findRequiredView(source, R.id.view_divider_issue, "field 'divider'");
  }

  @Override
  public void unbind() {
  }
}
