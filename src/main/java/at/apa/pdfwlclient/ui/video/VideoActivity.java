/*
 * Full-screen screen that plays an add-on's video. onCreate injects the dependencies, binds the
 * views, attaches the presenter and asks it to load the add-on named by the intent extras. The
 * presenter then calls showVideo, which sets the video address from the add-on's file name and
 * wires the close button and the player listeners. The position field carries the playback
 * position across a saved and restored state, and the prepared listener seeks to it.
 */
package at.apa.pdfwlclient.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class VideoActivity extends BaseActivity implements VideoPlaybackView {

    AppConfig sessionManager;
    VideoPresenter presenter;
    AppPreferences navigator;
    ViewHelper dataManager;
    @BindView(R.id.video_btn_close)
    ImageView btnClose;
    @BindView(R.id.dialog_progress)
    ProgressBar progress;
    @BindView(R.id.video_videoview)
    VideoView videoView;
    private MediaController mediaController;
    private String addOnId;
    private String issueId;

    /**
     * Playback position in milliseconds. It stays 0 on a first start, which makes the prepared
     * listener start playing.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.d("onCreate");
        // Injection has to happen before attachView and loadVideo below, because both use the
        // injected presenter.
        getActivityComponent().injectVideoActivity(this);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // The view is attached before loadVideo because the presenter checks for an attached view
        // and calls showProgress at once.
        presenter.attachView(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both ids come from intent extras and are passed unchanged to the presenter's database
        // lookup.
        this.addOnId = getIntent().getStringExtra("BUNLDE_ADDONID");
        this.issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");

        this.presenter.loadVideo(addOnId, issueId);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching keeps callbacks from a load that is still running from reaching a destroyed
        // activity.
        presenter.detachView();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored position is kept in the field as well, because the video may not be
        // prepared yet and onPrepared seeks to it again.
        position = savedInstanceState.getInt("Position");
        videoView.seekTo(position);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the same "Position" key that onRestoreInstanceState reads; for example a
        // state saved at 12000 ms is restored and later reopened paused at 12000 ms.
        savedInstanceState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public void showVideo(AddOn addon) {
        // The controller is created only once, so repeated showVideo calls reuse it.
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(videoView);
        }

        if (addon != null) {
            videoView.setMediaController(mediaController);
            // The add-on's file name is used as the full video URI.
            videoView.setVideoURI(Uri.parse(addon.getFilename()));
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.finish();
            }
        });

        // The progress bar stays visible until the player reports it is prepared.
        progress.setVisibility(View.VISIBLE);


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                timber.log.Timber.d("video prepared####");
                progress.setVisibility(View.GONE);
                // Seeking to the stored position first means a restored video resumes where it
                // was. It only starts on its own when position is 0, otherwise it stays paused.
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                } else {
                    videoView.pause();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                timber.log.Timber.d("videoView onError");
                // Returning false leaves the error unhandled here, so VideoView falls back to its
                // own error handling.
                return false;
            }

        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
