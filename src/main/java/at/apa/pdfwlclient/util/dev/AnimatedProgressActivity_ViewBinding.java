/*
 * Binds the AnimatedProgressActivity's view fields. Its constructor looks up each required view by
 * id in the source view, casts it to the field's type and assigns it to the target. It then wires
 * the R.id.btn click to the activity's onButtonClick. The base binding runs first, through super,
 * so inherited fields are set before these.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimatedProgressActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Keeps the view whose click listener was registered in the constructor.
     */
    private View buttonView;

    @UiThread
    public AnimatedProgressActivity_ViewBinding(final AnimatedProgressActivity target, View source) {
        super(target, source);
        // The quoted field description appears in the exception thrown when the id is missing or
        // the view has another type.
        target.progressbar1000 = Utils.findRequiredViewAsType(source, R.id.progressbar1000, "field \'progressbar1000\'", CircularProgressBar.class);
        target.progressbar10000 = Utils.findRequiredViewAsType(source, R.id.progressbar10000, "field \'progressbar10000\'", CircularProgressBar.class);
        target.btnAutomate = Utils.findRequiredViewAsType(source, R.id.btn_automate, "field \'btnAutomate\'", Button.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field \'cardView\'", CardView.class);
        target.progressbarIssue = Utils.findRequiredViewAsType(source, R.id.progressbar_issue, "field \'progressbarIssue\'", CircularProgressBar.class);
        target.ivDownloadIcon = Utils.findRequiredViewAsType(source, R.id.imageView_playpause, "field \'ivDownloadIcon\'", ImageView.class);
        target.downloadLayoutMain = Utils.findRequiredViewAsType(source, R.id.downloadprogress_mainlayout, "field \'downloadLayoutMain\'", FrameLayout.class);
        target.downloadLayoutSpinner = Utils.findRequiredViewAsType(source, R.id.downloadprogress_iconlayout, "field \'downloadLayoutSpinner\'", FrameLayout.class);
        target.imageViewCover = Utils.findRequiredViewAsType(source, R.id.imageview_cover, "field \'imageViewCover\'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.btn, "method \'onButtonClick\'");
        this.buttonView = view;
        // ButterKnife's debouncing listener ignores a repeat click until the main thread has
        // handled the first, so a fast double tap calls onButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }
}
