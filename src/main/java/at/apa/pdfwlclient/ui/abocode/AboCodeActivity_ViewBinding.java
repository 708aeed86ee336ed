/*
 * Binds AboCodeActivity's toolbar: once the base activity binding has run, the view with the
 * toolbar id is looked up in source and stored in mToolbar, failing if it is absent or is not a
 * Toolbar.
 */
package at.apa.pdfwlclient.ui.abocode;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public final class AboCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public AboCodeActivity_ViewBinding(AboCodeActivity target, View source) {
        super(target, source);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
}
