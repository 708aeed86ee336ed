/*
 * Binds the nine Button fields of NotificationTestActivity by id, after the base binding has run
 * through super. No click listeners are set here, because the activity attaches them itself in
 * onCreate. A missing id or wrong view type raises an error naming the quoted field.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class NotificationTestActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public NotificationTestActivity_ViewBinding(NotificationTestActivity target, View source) {
        super(target, source);
        target.btnTextNotification = Utils.findRequiredViewAsType(source, R.id.btn_textnotification, "field \'btnTextNotification\'", Button.class);
        target.btnTextNotification2 = Utils.findRequiredViewAsType(source, R.id.btn_textnotification2, "field \'btnTextNotification2\'", Button.class);
        // The live-content button id is bound to the field named btnTextNotification3, matching
        // that field's BindView id.
        target.btnTextNotification3 = Utils.findRequiredViewAsType(source, R.id.btn_livecontentnotification, "field \'btnTextNotification3\'", Button.class);
        target.btnIssueNotification = Utils.findRequiredViewAsType(source, R.id.btn_issuenotification, "field \'btnIssueNotification\'", Button.class);
        target.btnIssueNotification2 = Utils.findRequiredViewAsType(source, R.id.btn_issuenotification2, "field \'btnIssueNotification2\'", Button.class);
        target.btnIssueBgNotification = Utils.findRequiredViewAsType(source, R.id.btn_issuebgnotification, "field \'btnIssueBgNotification\'", Button.class);
        target.btnIssueBgNotification2 = Utils.findRequiredViewAsType(source, R.id.btn_issuebgnotification2, "field \'btnIssueBgNotification2\'", Button.class);
        target.btnIssueBgNotification3 = Utils.findRequiredViewAsType(source, R.id.btn_issuebgnotification3, "field \'btnIssueBgNotification3\'", Button.class);
        // Every button the activity's onCreate dereferences is assigned somewhere in this
        // constructor.
        target.btnMedianotification = Utils.findRequiredViewAsType(source, R.id.btn_medianotification, "field \'btnMedianotification\'", Button.class);
    }
}
