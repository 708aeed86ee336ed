/*
 * Robolectric shadows that connect media controllers to media sessions created in the same
 * process. Session shadows record each session in a static list and keep its metadata, playback
 * state and flags in static maps keyed by session token, and controller shadows read those maps by
 * their own token. Commands, media buttons and transport controls find the session through
 * session(token) and go to its callback stub with a fixed caller package and zero ids. All of this
 * state is static, so reset must run before each test's app starts, as the Started constructor
 * does.
 */
package jobs.readers;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The system's routing between the media controllers and media sessions of this process, which
 * the host lacks: what a controller sends (commands, transport controls, media buttons) reaches
 * the session with the same token through the session's own entry point, as from the system.
 * Not a test; the shadows are named in @Config of the tests that play audio.
 */
final class MediaRouting {
    /**
     * Sessions in construction order, searched front to back by session(token).
     */
    private static final List<MediaSession> SESSIONS = new ArrayList<>();
    /**
     * Read by setMetadata to find the controllers that share a session's token.
     */
    private static final List<MediaController> CONTROLLERS = new ArrayList<>();
    /**
     * The last metadata per session token; a controller created after setMetadata still reads it,
     * and one whose session set none gets null.
     */
    private static final Map<MediaSession.Token, MediaMetadata> METADATA = new HashMap<>();
    private static final Map<MediaSession.Token, PlaybackState> STATE = new HashMap<>();
    /**
     * Widened to long to match MediaController.getFlags; a token with no entry reads as 0.
     */
    private static final Map<MediaSession.Token, Long> FLAGS = new HashMap<>();
    /**
     * Package name handed to every session callback as the caller, next to zeros for the caller's
     * pid and uid.
     */
    private static final String CALLER = "com.android.systemui";

    private MediaRouting() {
    }

    /** Forgets the sessions and controllers of an earlier test's app. */
    static void reset() {
        // These collections are static and outlive each test's app, so without clearing them a
        // finished test's sessions would stay reachable by token and keep their metadata.
        SESSIONS.clear();
        CONTROLLERS.clear();
        METADATA.clear();
        STATE.clear();
        FLAGS.clear();
    }

    /** The session's entry point for the system (its ISessionCallback), or null when gone. */
    static MediaSession.CallbackStub session(MediaSession.Token token) {
        for (MediaSession session : SESSIONS) {
            if (session.getSessionToken().equals(token)) {
                try {
                    // The stub is a private field of MediaSession, so it is read by reflection; a
                    // missing field surfaces as an IllegalStateException that wraps the reflective
                    // error.
                    Field stub = MediaSession.class.getDeclaredField("mCbStub");
                    stub.setAccessible(true);
                    return (MediaSession.CallbackStub) stub.get(session);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // With no match the call throws; the message gives the wanted token, the number of
        // sessions and, if any exist, the first one's token, e.g. "no media session for T in 0"
        // when the list is empty.
        throw new IllegalStateException("no media session for " + token + " in " + SESSIONS.size() + (SESSIONS.isEmpty() ? "" : " " + SESSIONS.get(0).getSessionToken()));
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession real;

        /**
         * Both constructor shadows end by adding the real session to SESSIONS; without that step,
         * calls from its controllers fail in session(token).
         */
        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            SESSIONS.add(real);
        }

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
            // Runs the real three-argument MediaSession constructor with the same arguments before
            // the session is recorded.
            Shadow.invokeConstructor(MediaSession.class, real, ClassParameter.from(Context.class, context),
                    ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, sessionInfo));
            SESSIONS.add(real);
        }

        /** Kept for the controllers of the session and told to them (the system does both). */
        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            METADATA.put(real.getSessionToken(), metadata);
            // Iterates over a copy, so a metadata callback that creates a controller does not
            // change the list mid-loop.
            for (MediaController controller : new ArrayList<>(CONTROLLERS)) {
                if (controller.getSessionToken().equals(real.getSessionToken())) {
                    ((ShadowMediaController) Shadow.extract(controller)).executeOnMetadataChanged(metadata);
                }
            }
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            // Only stored: controllers see the new state on their next getPlaybackState, not
            // through a callback.
            STATE.put(real.getSessionToken(), state);
        }

        @Implementation
        protected void setFlags(int flags) {
            FLAGS.put(real.getSessionToken(), (long) flags);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController real;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            CONTROLLERS.add(real);
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            // The result receiver is passed on unchanged, so a reply from the session's onCommand
            // reaches the caller's receiver.
            session(real.getSessionToken()).onCommand(CALLER, 0, 0, command, args, cb);
        }

        @Implementation
        protected MediaMetadata getMetadata() {
            return METADATA.get(real.getSessionToken());
        }

        @Implementation
        protected PlaybackState getPlaybackState() {
            return STATE.get(real.getSessionToken());
        }

        @Implementation
        protected long getFlags() {
            return FLAGS.getOrDefault(real.getSessionToken(), 0L);
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            session(real.getSessionToken()).onMediaButtonFromController(CALLER, 0, 0,
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
            // The key event travels wrapped in an ACTION_MEDIA_BUTTON intent under
            // EXTRA_KEY_EVENT; true is returned whether or not the session handled it.
            return true;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls real;

        /**
         * TransportControls is an inner class of MediaController; this$0 is its reference to the
         * enclosing controller, whose token picks the session on every call.
         */
        private MediaSession.CallbackStub session() {
            try {
                Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
                outer.setAccessible(true);
                return MediaRouting.session(((MediaController) outer.get(real)).getSessionToken());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Each transport method maps to the stub method for the same action; skipToQueueItem goes
         * to onSkipToTrack and sendCustomAction goes to onCustomAction.
         */
        @Implementation
        protected void prepare() {
            session().onPrepare(CALLER, 0, 0);
        }

        @Implementation
        protected void play() {
            session().onPlay(CALLER, 0, 0);
        }

        @Implementation
        protected void pause() {
            session().onPause(CALLER, 0, 0);
        }

        @Implementation
        protected void stop() {
            session().onStop(CALLER, 0, 0);
        }

        @Implementation
        protected void seekTo(long position) {
            session().onSeekTo(CALLER, 0, 0, position);
        }

        @Implementation
        protected void skipToNext() {
            session().onNext(CALLER, 0, 0);
        }

        @Implementation
        protected void skipToPrevious() {
            session().onPrevious(CALLER, 0, 0);
        }

        @Implementation
        protected void skipToQueueItem(long id) {
            session().onSkipToTrack(CALLER, 0, 0, id);
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            session().onCustomAction(CALLER, 0, 0, action, args);
        }
    }
}
