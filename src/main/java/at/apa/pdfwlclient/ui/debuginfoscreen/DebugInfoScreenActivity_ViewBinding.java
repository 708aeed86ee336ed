package at.apa.pdfwlclient.ui.debuginfoscreen;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import c2.c_2;

public class DebugInfoScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public DebugInfoScreenActivity_ViewBinding(DebugInfoScreenActivity target, View source) {
        super(target, source);
        target.tvIssueId = c_2.c(source, R.id.issueId, "field 'tvIssueId'", TextView.class);
        target.tvIssueTitle = c_2.c(source, R.id.issue_header, "field 'tvIssueTitle'", TextView.class);
        target.tvMutation = c_2.c(source, R.id.mutation, "field 'tvMutation'", TextView.class);
        target.tvMutationShortcut = c_2.c(source, R.id.mutationShortcut, "field 'tvMutationShortcut'", TextView.class);
        target.tvIssueDate = c_2.c(source, R.id.issueDate, "field 'tvIssueDate'", TextView.class);
        target.tvThumbnailUrl = c_2.c(source, R.id.thumbnailUrl, "field 'tvThumbnailUrl'", TextView.class);
        target.tvBanderoleUrl = c_2.c(source, R.id.banderoleUrl, "field 'tvBanderoleUrl'", TextView.class);
        target.tvContentType = c_2.c(source, R.id.contentType, "field 'tvContentType'", TextView.class);
        target.tvIssueSize = c_2.c(source, R.id.issueSize, "field 'tvIssueSize'", TextView.class);
        target.tvIssueVisibilityDate = c_2.c(source, R.id.issueVisibilityDate, "field 'tvIssueVisibilityDate'", TextView.class);
        // The class argument has to match the field's declared type, so a Button goes here, not a
        // TextView.
        target.tIssueAdminActive = c_2.c(source, R.id.issueAdminActive, "field 'tIssueAdminActive'", Button.class);
        target.bOpenIssue = c_2.c(source, R.id.openIssue, "field 'bOpenIssue'", Button.class);
        target.tvIssueXml = c_2.c(source, R.id.issueXml, "field 'tvIssueXml'", TextView.class);
        target.lSubIssues = c_2.c(source, R.id.subIssues, "field 'lSubIssues'", LinearLayout.class);
        target.mToolbar = c_2.c(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.bIssueXml = c_2.c(source, R.id.openIssueXml, "field 'bIssueXml'", Button.class);
        target.bBanderoleUrl = c_2.c(source, R.id.openbanderoleUrl, "field 'bBanderoleUrl'", Button.class);
        target.bThumbnailUrl = c_2.c(source, R.id.openthumbnailUrl, "field 'bThumbnailUrl'", Button.class);
        target.mainLayout = c_2.c(source, R.id.main_content, "field 'mainLayout'", LinearLayout.class);
    }
}
