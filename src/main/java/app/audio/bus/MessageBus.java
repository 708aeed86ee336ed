/*
 * Carries command strings on a single BehaviorSubject of optional strings. send wraps a message
 * with Maybe.of, and signal pushes Maybe.empty() to clear it. observe hands out the subject, so a
 * new subscriber immediately receives the last message or empty value and then every later one.
 */
package app.audio.bus;

import app.ui.Maybe;

/**
 * Internal message bus for posting commands identified by a message string.
 */
public class MessageBus {

    private io.reactivex.subjects.Subject<Maybe<String>> subject = io.reactivex.subjects.BehaviorSubject.create();

    public void signal() {
        subject.onNext(Maybe.<String>empty());
    }

    /**
     * Each constant's value equals its own field name, so a logged message names the constant it
     * came from. Commands are told apart only by these exact strings.
     */
    public static String MESSAGE_REGIONCHANGED = "MESSAGE_REGIONCHANGED";
    public static String MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED = "MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED";
    public static String MESSAGE_REFRESH_ISSUEVIEWHOLDER = "MESSAGE_REFRESH_ISSUEVIEWHOLDER";
    public static String MESSAGE_LOGIN = "MESSAGE_LOGIN";
    public static String MESSAGE_LOGOUT = "MESSAGE_LOGOUT";
    public static String MESSAGE_SILENT_LOGOUT = "MESSAGE_SILENT_LOGOUT";
    public static String MESSAGE_ABOCODE_CONSUMED = "MESSAGE_ABOCODE_CONSUMED";
    public static String MESSAGE_ON_APP_STATE_CHANGED_FOREGROUND = "MESSAGE_ON_APP_STATE_CHANGED_FOREGROUND";
    public static String MESSAGE_GOTOLIVECONTENT = "MESSAGE_GOTOLIVECONTENT";
    public static String MESSAGE_GOTOMYISSUES = "MESSAGE_GOTOMYISSUES";
    public static String MESSAGE_LOADING_STARTED = "MESSAGE_LOADING_STARTED";
    public static String MESSAGE_LOADING_FINISHED = "MESSAGE_LOADING_FINISHED";
    public static String MESSAGE_LOADING_FAILED = "MESSAGE_LOADING_FAILED";

    /**
     * Every call emits, so sending the same message twice reaches subscribers twice.
     */
    public void send(String message) {
        timber.log.Timber.d("send: %s", message);
        subject.onNext(Maybe.of(message));
    }

    public io.reactivex.Observable<Maybe<String>> observe() {
        return subject;
    }

}
