/*
 * Binds the seventeen child views of one issue tile to the holder's fields. Each view is looked up
 * by resource id in the inflated source view and cast to the field's type. All lookups run once,
 * in the constructor, on the UI thread, so every field is set before any bind code of the holder
 * reads it.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

/**
 * Keeps no references of its own, so releasing a binding has nothing to undo.
 */
public class IssueViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public IssueViewHolder_ViewBinding(IssueViewHolder target, View source) {
    // Each lookup throws an exception naming the field if the layout lacks the id or holds a view
    // of another type. Renaming or retyping a view in the item layout must therefore be mirrored
    // here.
    target.mCardView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", FrameLayout.class);
    target.textViewIssueId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.issueId, "field 'textViewIssueId'", TextView.class);
    target.imageViewCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageview_cover, "field 'imageViewCover'", ImageView.class);
    target.tvDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'tvDate'", TextView.class);
    target.tvIssueName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textview_issuename, "field 'tvIssueName'", TextView.class);
    target.imageViewBanderole = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageview_banderole, "field 'imageViewBanderole'", ImageView.class);
    target.imageViewStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageview_status, "field 'imageViewStatus'", ImageView.class);
    target.imageViewBundle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageview_bundle, "field 'imageViewBundle'", ImageView.class);
    target.ivActive = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageview_active, "field 'ivActive'", ImageView.class);
    target.mLayoutRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_issue_root, "field 'mLayoutRoot'", FrameLayout.class);
    target.ivIssueSelected = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_issue_selection, "field 'ivIssueSelected'", ImageView.class);
    target.mDownloadLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadprogress_mainlayout, "field 'mDownloadLayout'", FrameLayout.class);
    target.mDownloadIconLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadprogress_iconlayout, "field 'mDownloadIconLayout'", FrameLayout.class);
    target.imageViewDownloadIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView_playpause, "field 'imageViewDownloadIcon'", ImageView.class);
    // This must be the custom circular bar type. The centre spinner bound two lines below is a
    // platform ProgressBar instead.
    target.progressbarIssue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbar_issue, "field 'progressbarIssue'", CircularProgressBar.class);
    target.mCenterProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbar_center, "field 'mCenterProgress'", ProgressBar.class);
    target.lDebugInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'lDebugInfo'", LinearLayout.class);
  }

  /**
   * Empty because the constructor stores nothing here; the holder's fields stay assigned after
   * this call.
   */
  @Override
  public void unbind() {
  }
}
