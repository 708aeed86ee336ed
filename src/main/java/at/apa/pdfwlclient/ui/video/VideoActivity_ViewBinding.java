/*
 * Finds the close button, progress bar and video view by id in the given root view and assigns
 * them to the activity's bound fields, after the base binding has run. findRequiredViewAsType
 * fails with an exception naming the field when a view is missing or has another type.
 */
package at.apa.pdfwlclient.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class VideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    super(target, source);

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.video_btn_close, "field 'btnClose'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.dialog_progress, "field 'progress'", ProgressBar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_videoview, "field 'videoView'", VideoView.class);
  }
}
