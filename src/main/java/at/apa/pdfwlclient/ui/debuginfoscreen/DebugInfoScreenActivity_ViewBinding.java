/*
 * Fills each view field of DebugInfoScreenActivity from the inflated layout after the base
 * activity binding has run. Every lookup is required and typed: if an id is missing from the
 * layout, or its view is not the declared class, binding throws and names the field in the
 * message. The fields can be assigned from here because the activity declares them package-private
 * in this same package. Renaming a field or an id therefore means changing both places.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class DebugInfoScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public DebugInfoScreenActivity_ViewBinding(DebugInfoScreenActivity target, View source) {
        super(target, source);
        // Each lookup assigns one independent field, so their order does not matter.
        target.tvIssueId = Utils.findRequiredViewAsType(source, R.id.issueId, "field 'tvIssueId'", TextView.class);
        target.tvIssueTitle = Utils.findRequiredViewAsType(source, R.id.issue_header, "field 'tvIssueTitle'", TextView.class);
        target.tvMutation = Utils.findRequiredViewAsType(source, R.id.mutation, "field 'tvMutation'", TextView.class);
        target.tvMutationShortcut = Utils.findRequiredViewAsType(source, R.id.mutationShortcut, "field 'tvMutationShortcut'", TextView.class);
        target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.issueDate, "field 'tvIssueDate'", TextView.class);
        target.tvThumbnailUrl = Utils.findRequiredViewAsType(source, R.id.thumbnailUrl, "field 'tvThumbnailUrl'", TextView.class);
        target.tvBanderoleUrl = Utils.findRequiredViewAsType(source, R.id.banderoleUrl, "field 'tvBanderoleUrl'", TextView.class);
        target.tvContentType = Utils.findRequiredViewAsType(source, R.id.contentType, "field 'tvContentType'", TextView.class);
        target.tvIssueSize = Utils.findRequiredViewAsType(source, R.id.issueSize, "field 'tvIssueSize'", TextView.class);
        target.tvIssueVisibilityDate = Utils.findRequiredViewAsType(source, R.id.issueVisibilityDate, "field 'tvIssueVisibilityDate'", TextView.class);
        target.tIssueAdminActive = Utils.findRequiredViewAsType(source, R.id.issueAdminActive, "field 'tIssueAdminActive'", Button.class);
        target.bOpenIssue = Utils.findRequiredViewAsType(source, R.id.openIssue, "field 'bOpenIssue'", Button.class);
        target.tvIssueXml = Utils.findRequiredViewAsType(source, R.id.issueXml, "field 'tvIssueXml'", TextView.class);
        target.lSubIssues = Utils.findRequiredViewAsType(source, R.id.subIssues, "field 'lSubIssues'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.bIssueXml = Utils.findRequiredViewAsType(source, R.id.openIssueXml, "field 'bIssueXml'", Button.class);
        target.bBanderoleUrl = Utils.findRequiredViewAsType(source, R.id.openbanderoleUrl, "field 'bBanderoleUrl'", Button.class);
        target.bThumbnailUrl = Utils.findRequiredViewAsType(source, R.id.openthumbnailUrl, "field 'bThumbnailUrl'", Button.class);
        // mainLayout is the container that onCreate hides and showIssue2 makes visible again.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainLayout'", LinearLayout.class);
    }
}
