/*
 * Assigns the seven view fields of a bookmark row holder from its item view. Each view is checked
 * for presence and type, and a failed check raises an error naming the field. unbind does nothing,
 * so the holder keeps its view references for as long as it exists.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BookmarksViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public BookmarksViewHolder_ViewBinding(BookmarksViewHolder target, View source) {

        // The lookups run in field order, and the first missing or mistyped view stops the
        // constructor before the later fields are assigned.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.bookmark_cardview, "field 'mCardView'", CardView.class);
        target.tvMutationName = Utils.findRequiredViewAsType(source, R.id.bookmark_mutationname, "field 'tvMutationName'", TextView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.bookmark_header, "field 'tvHeader'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.bookmark_date, "field 'tvDate'", TextView.class);
        target.tvLead = Utils.findRequiredViewAsType(source, R.id.bookmark_lead, "field 'tvLead'", TextView.class);
        target.ivStatusIcon = Utils.findRequiredViewAsType(source, R.id.bookmark_statusicon, "field 'ivStatusIcon'", ImageView.class);
        target.ivSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_bookmark_selection, "field 'ivSelectIcon'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}
