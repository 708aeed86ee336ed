/*
 * Holds one BehaviorSubject of optional strings. send wraps a message with Maybe.of and signal
 * pushes Maybe.empty(). observe returns the subject, so a new subscriber first receives the last
 * pushed value.
 */
package app.audio.bus;

import app.ui.Maybe;

/**
 * Propagates events to reload WebViewWidgets
 */
public class WebViewWidgetsReloadBus {

    private io.reactivex.subjects.Subject<Maybe<String>> subject = io.reactivex.subjects.BehaviorSubject.create();

    public void signal() {
        subject.onNext(Maybe.<String>empty());
    }
    /**
     * Each value equals its field name, including the WEBWVIEW spelling. The second value differs
     * only by its _WITHLOCATION suffix.
     */
    public static String MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS = "MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS";

    public static String MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS_WITHLOCATION = "MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS_WITHLOCATION";

    public void send(String message) {
        timber.log.Timber.d("send: %s", message);
        subject.onNext(Maybe.of(message));
    }

    public io.reactivex.Observable<Maybe<String>> observe() {
        return subject;
    }

}
