/*
 * Butter Knife binding for the search filter bottom sheet: after the base bindings, it looks up
 * the filter list, the time-range texts and chip group, the region header and the button bar with
 * its three buttons, and assigns each one to a field of the fragment.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

public final class SearchFilterBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
  @UiThread
  public SearchFilterBottomSheetFragment_ViewBinding(SearchFilterBottomSheetFragment target,
      View source) {
    super(target, source);

    // The lookups fail fast: a layout missing any of these ids, or with a different view type,
    // throws here instead of leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.timeRangeAvailableSince = Utils.findRequiredViewAsType(source, R.id.filter_timerange_availablesince, "field 'timeRangeAvailableSince'", TextView.class);
    target.timeRangeSelectedDates = Utils.findRequiredViewAsType(source, R.id.filter_timerange_ownrange_description, "field 'timeRangeSelectedDates'", TextView.class);
    target.regionHeader = Utils.findRequiredViewAsType(source, R.id.filter_region_header, "field 'regionHeader'", TextView.class);
    // The frame that holds the cancel, reset and OK buttons bound just below.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.filter_buttonlayout, "field 'bottomLayout'", FrameLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.filter_button_cancel, "field 'closeButton'", MaterialButton.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.filter_button_reset, "field 'resetButton'", MaterialButton.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.filter_button_ok, "field 'okButton'", MaterialButton.class);
    // Bound last. The order does not matter, because each lookup reads the source view on its own.
    target.chipGroupTimeRange = Utils.findRequiredViewAsType(source, R.id.filter_timerange_chipgroup, "field 'chipGroupTimeRange'", ChipGroup.class);
  }
}
