package app.audio.bus;

import app.ui.Maybe;

/**
 * Propagates events to reload ActionWidgets
 */
public class ActionWidgetsReloadBus {

    private v7.b_2<Maybe<String>> subject = v7.a_2.e0();

    /**
     * Emits an empty Maybe; observers receive these alongside wrapped messages and must handle
     * both.
     */
    public void signal() {
        subject.onNext(Maybe.<String>empty());
    }
    public static String MESSAGE_RELOAD_DASHBOARD_ACTIONWIDGETS = "MESSAGE_RELOAD_DASHBOARD_ACTIONWIDGETS";

    public void send(String message) {
        ha.a_2.a("send: %s", message);
        subject.onNext(Maybe.of(message));
    }

    public io.reactivex.f_2<Maybe<String>> observe() {
        return subject;
    }

}
