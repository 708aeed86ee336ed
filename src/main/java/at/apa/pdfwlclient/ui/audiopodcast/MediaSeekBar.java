/*
 * Keeps a seek bar in step with a media session through a MediaControllerCompat. A callback
 * registered on the controller resets the range from each track's duration. On each playback state
 * it jumps to the reported position and, while playing, runs a linear ValueAnimator to the end, so
 * the thumb moves without polling. The fixed touch listener flags user drags, which cancel the
 * animator, and on release seeks the controller to the thumb position. Progress and max are in the
 * session's milliseconds, while ProgressUICallback receives whole seconds.
 */
package at.apa.pdfwlclient.ui.audiopodcast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import timber.log.Timber;

public class MediaSeekBar extends AppCompatSeekBar {
    private MediaControllerCompat mMediaController;
    private MediaControllerCallback mControllerCallback;
    private ProgressUICallback mUICallback;
    private ValueAnimator mProgressAnimator;
    private boolean mIsTracking = false;
    /**
     * The only change listener the bar ever has. The animator callback reads mIsTracking, set
     * here, so animation updates never overwrite the user's drag.
     */
    private final OnSeekBarChangeListener listener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            MediaSeekBar.this.mIsTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The thumb position is on the same millisecond scale as the session, so it is passed
            // to seekTo unchanged through the controller set by setMediaController.
            MediaSeekBar.this.mMediaController.getTransportControls().seekTo(MediaSeekBar.this.getProgress());
            MediaSeekBar.this.mIsTracking = false;
        }
    };

    public MediaSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Calls super because this class's own override throws. The listener field is already
        // initialised at this point, since field initialisers run after super() and before the
        // rest of the constructor body.
        super.setOnSeekBarChangeListener(this.listener);
    }

    public MediaSeekBar(Context context, AttributeSet attributeSet, int position) {
        super(context, attributeSet, position);
        super.setOnSeekBarChangeListener(this.listener);
    }

    public void disconnect() {
        if (this.mMediaController != null) {
            this.mMediaController.unregisterCallback(this.mControllerCallback);
            this.mControllerCallback = null;
            this.mMediaController = null;
        }

    }

    /**
     * Moves the callback from the old controller to the new one. Passing the same controller again
     * drops its old callback and registers a fresh one. A null argument unregisters the callback
     * and clears both fields.
     */
    public void setMediaController(MediaControllerCompat mediaController) {
        if (mediaController != null) {
            if (this.mMediaController != null) {
                this.mMediaController.unregisterCallback(this.mControllerCallback);
            }
            this.mControllerCallback = new MediaControllerCallback();
            mediaController.registerCallback(this.mControllerCallback);
        } else if (this.mMediaController != null) {
            this.mMediaController.unregisterCallback(this.mControllerCallback);
            this.mControllerCallback = null;
        }

        this.mMediaController = mediaController;
    }

    @Override
    public final void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        throw new UnsupportedOperationException("Cannot add listeners to a MediaSeekBar");
    }

    public void setProgressUICallback(ProgressUICallback callback) {
        this.mUICallback = callback;
    }

    private class MediaControllerCallback extends MediaControllerCompat.Callback implements ValueAnimator.AnimatorUpdateListener {
        private MediaControllerCallback() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator progressAnimation) {
            if (MediaSeekBar.this.mIsTracking) {
                progressAnimation.cancel();
            } else {
                int animatedProgressValue = (int) progressAnimation.getAnimatedValue();
                MediaSeekBar.this.setProgress(animatedProgressValue);
                // Integer division turns milliseconds into whole seconds, e.g. 65999 becomes 65.
                // With no UI callback set, the first update moves the bar once and then cancels
                // and drops the animator.
                if (mUICallback != null)
                    MediaSeekBar.this.mUICallback.onPositionChanged(animatedProgressValue / 1000);
                else {
                    MediaSeekBar.this.mProgressAnimator.cancel();
                    MediaSeekBar.this.mProgressAnimator = null;
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            super.onMetadataChanged(mediaMetadata);
            Timber.d("Audio -> Seekbar onMetadataChanged %s", new Object[]{mediaMetadata.getDescription()});
            // Duration is read from the standard duration metadata key as a long in milliseconds
            // and narrowed to int for setMax.
            int duration = (int)mediaMetadata.getLong("android.media.metadata.DURATION");
            MediaSeekBar.this.setProgress(0);
            MediaSeekBar.this.setMax(duration);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            super.onPlaybackStateChanged(playbackState);
            Timber.d("Audio -> Seekbar onPlaybackStateChanged %s", new Object[]{playbackState});
            // Any running animation is dropped first, so two animators never drive the bar at
            // once.
            if (MediaSeekBar.this.mProgressAnimator != null) {
                MediaSeekBar.this.mProgressAnimator.cancel();
                MediaSeekBar.this.mProgressAnimator = null;
            }

            // A null state resets the bar to 0 and starts no animation.
            int progress = playbackState != null ? (int)playbackState.getPosition() : 0;
            MediaSeekBar.this.setProgress(progress);
            // 3 is the playing state: animate the remaining time at the playback speed
            if (playbackState != null && playbackState.getState() == 3) {
                // Remaining milliseconds divided by speed gives the real time to the end, e.g. max
                // 60000, position 15000 and speed 2.0 give 22500 ms.
                int timeToEnd = (int)((float)((MediaSeekBar.this.getMax() - progress)) / playbackState.getPlaybackSpeed());
                MediaSeekBar.this.mProgressAnimator = ValueAnimator.ofInt(new int[]{progress, MediaSeekBar.this.getMax()}).setDuration((long)timeToEnd);
                MediaSeekBar.this.mProgressAnimator.setInterpolator(new LinearInterpolator());
                MediaSeekBar.this.mProgressAnimator.addUpdateListener(this);
                MediaSeekBar.this.mProgressAnimator.start();
            }

        }
    }

    public interface ProgressUICallback {
        void onPositionChanged(long position);
    }
}
