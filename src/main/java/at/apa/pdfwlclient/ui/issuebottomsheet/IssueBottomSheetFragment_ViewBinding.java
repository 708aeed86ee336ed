/*
 * Binds five views of IssueBottomSheetFragment from the given root: a RecyclerView, the title and
 * description texts, a positive button and a close button. Base bottom-sheet binding runs first.
 * Each lookup is optional, so an id absent from the layout leaves its field null; a view of the
 * wrong type fails with the quoted field name in the message.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public final class IssueBottomSheetFragment_ViewBinding extends BaseBottomSheetDialogFragment_ViewBinding {
  @UiThread
  public IssueBottomSheetFragment_ViewBinding(IssueBottomSheetFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.issue_bottomsheet_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findOptionalViewAsType(source, R.id.issue_bottomsheet_text, "field 'descriptionTextView'", TextView.class);
    target.positiveButton = Utils.findOptionalViewAsType(source, R.id.positive_button, "field 'positiveButton'", Button.class);
    target.closeButton = Utils.findOptionalViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
  }
}
