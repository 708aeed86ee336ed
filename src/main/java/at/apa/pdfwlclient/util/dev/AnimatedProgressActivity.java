/*
 * Provides a development screen for trying out the CircularProgressBar animation and an animated
 * play/pause icon. A single progressValue, from 0 to 100, drives three bars. The plain button adds
 * 5 per click. Clicking the automate button, the spinner layout or the card toggles an Rx sequence
 * that steps the value up to 100, one step every 50 ms. Every change goes through
 * refreshProgressBars, which scales the value for each bar, stops automation at 100 and resets to
 * 0. A cover image is also loaded with Glide from the configured backend URL.
 */
package at.apa.pdfwlclient.util.dev;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.config.AppConfig;
import app.ui.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AnimatedProgressActivity extends BaseActivity {

    @BindView(R.id.downloadprogress_mainlayout)
    FrameLayout downloadLayoutMain;
    @BindView(R.id.downloadprogress_iconlayout)
    FrameLayout downloadLayoutSpinner;

    @BindView(R.id.imageview_cover)
    ImageView imageViewCover;

    @BindView(R.id.progressbar1000)
    CircularProgressBar progressbar1000;
    @BindView(R.id.progressbar10000)
    CircularProgressBar progressbar10000;
    @BindView(R.id.btn_automate)
    Button btnAutomate;

    @BindView(R.id.cardView)
    CardView cardView;

    @BindView(R.id.progressbar_issue)
    CircularProgressBar progressbarIssue;
    @BindView(R.id.imageView_playpause)
    ImageView ivDownloadIcon;

    /**
     * Shared by manual clicks and the automation stream. Once it reaches 100 it is reset to 0
     * inside refreshProgressBars.
     */
    int progressValue = 0;
    /**
     * True between startAutomation and stopAutomation. The click toggle and both icon choices read
     * it.
     */
    boolean automating = false;
    AnimatedVectorDrawableCompat playToPauseIcon;
    AnimatedVectorDrawableCompat pauseToPlayIcon;
    /**
     * Kept so that stopAutomation and onDestroy can dispose the running timer chain.
     */
    Disposable progressSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectAnimatedProgressActivity(this);
        setContentView(R.layout.activity_dev_animated_progress);

        playToPauseIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.play_to_pause_animation);
        pauseToPlayIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.pause_to_play_animation);

        // At creation automating is false, so the play-to-pause drawable is shown but not started.
        // updateIcon later starts that same drawable when automation begins.
        ivDownloadIcon.setImageDrawable(automating ? pauseToPlayIcon : playToPauseIcon);

        // One listener is shared by three views, so a click on any of them flips between starting
        // and stopping automation.
        View.OnClickListener clicker = (View v) -> {
            if( automating ) {
                stopAutomation();
            } else {
                startAutomation();
            }
        };
        btnAutomate.setOnClickListener(clicker);
        downloadLayoutSpinner.setOnClickListener(clicker);
        cardView.setOnClickListener(clicker);

        // loading a cover image with glide
        if( AppUtils.isValidGlideContext(imageViewCover.getContext()) ) {
            // The requested size of 560x816 is twice the 280x408 named in the file path, and the
            // image is center-cropped to it. Both listener callbacks only log and return false, so
            // Glide still handles the result itself, either placing the image or processing the
            // failure.
            Glide.with(imageViewCover.getContext())
                    .load(new AppConfig(this).getBackendUrl() + "_ANDROID_TESTING/images/AndroidNormal_THUMBNAIL_280x408.jpg")
                    .apply(new RequestOptions().override(560, 816).centerCrop())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Logger2.info("MultishelfHorizontalAdapter onLoadFailed");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Logger2.debug( "MultishelfHorizontalAdapter onResourceReady");
                            return false;
                        }
                    })
                    .into(imageViewCover);
        }
    }

    /**
     * Adds 5 with no clamp. After 20 clicks from 0 the value hits 100, and refreshProgressBars
     * resets it. This path never calls updateDownloadVisibility.
     */
    @OnClick(R.id.btn)
    public void onButtonClick(View v) {
        progressValue+=5;
        refreshProgressBars();
    }

    /**
     * The cast relies on the drawable just set being an AnimatedVectorDrawableCompat. start() then
     * runs the transition animation.
     */
    private void updateIcon() {
        ivDownloadIcon.setImageDrawable(automating ? playToPauseIcon : pauseToPlayIcon);
        AnimatedVectorDrawableCompat drawable = (AnimatedVectorDrawableCompat)ivDownloadIcon.getDrawable();
        drawable.start();
    }

    /**
     * range(start, count) emits start through 100 inclusive. From 40, count is 61, emitting 40 to
     * 100. concatMap waits for each 50 ms timer before the next, so values arrive in order about
     * 50 ms apart, roughly 5 s for a full run from 0. The timers run on the main thread, so
     * onProgressUpdate updates views there.
     */
    private void startAutomation() {
        automating = true;
        btnAutomate.setText("stop adding automatically");
        updateDownloadVisibility();
        updateIcon();
        int start = progressValue;
        int count = 101 - progressValue;
        progressSubscription = Observable.range(start, count)
                .concatMap((Integer i) -> createTimerSequence(i))
                .subscribe(this::onProgressUpdate);
    }

    /**
     * Also reached from refreshProgressBars when the value hits 100. Since the reset to 0 happens
     * after this call, updateDownloadVisibility still sees 100 and hides the main layout.
     */
    private void stopAutomation(){
        automating = false;
        btnAutomate.setText("start adding automatically");
        updateDownloadVisibility();
        updateIcon();
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
    }


    @Override
    protected void onDestroy() {
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * A one-shot 50 ms timer on the main thread, mapped to the given value. Chaining these with
     * concatMap produces the steady step rate.
     */
    private static ObservableSource<Integer> createTimerSequence(Integer value ) {
        return Observable.timer(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map((Long t) -> value);
    }

    private void onProgressUpdate(Integer newProgress) throws Exception {
        progressValue = newProgress;
        Logger2.debug( "onAnimationUpdate: progressValue %s", progressValue);
        refreshProgressBars();
    }

    /**
     * Each bar gets a different scale. A value of 37 sets 370 on the first bar and 3700 on the
     * other two. At 100 or above, automation stops and the value resets to 0, and then the three
     * lines below run again with 0.
     */
    private void refreshProgressBars() {
        if( progressValue >= 100 ) {
            stopAutomation();
            progressValue = 0;
            progressbar1000.setAnimatedProgress(progressValue);
            progressbar10000.setAnimatedProgress(progressValue);
            progressbarIssue.setAnimatedProgress(progressValue);
        }
        progressbar1000.setAnimatedProgress(progressValue * 10);
        progressbar10000.setAnimatedProgress(progressValue * 100);
        progressbarIssue.setAnimatedProgress(progressValue * 100);
    }

    /**
     * Only startAutomation and stopAutomation call this, so the layout is visible while the value
     * is below 100 at those moments.
     */
    private void updateDownloadVisibility(){
        // Hide and show the progressbar at the right moments
        if( progressValue < 0 || progressValue >= 100) {
            downloadLayoutMain.setVisibility(View.GONE);
        } else {
            downloadLayoutMain.setVisibility(View.VISIBLE);
        }
    }
}
