package app.audio.bus;

import app.ui.Maybe;

/**
 * Propagates events to reload IssueWidgets
 */
public class IssueWidgetsReloadBus {

    private v7.b_2<Maybe<String>> subject = v7.a_2.e0();

    /**
     * Emits an empty Maybe; observers receive these alongside wrapped messages and must handle
     * both.
     */
    public void signal() {
        subject.onNext(Maybe.<String>empty());
    }
    public static String MESSAGE_RELOAD_DASHBOARD_ISSUEWIDGETS = "MESSAGE_RELOAD_DASHBOARD_ISSUEWIDGETS";

    public void send(String message) {
        ha.a_2.a("send: %s", message);
        subject.onNext(Maybe.of(message));
    }

    public io.reactivex.f_2<Maybe<String>> observe() {
        return subject;
    }

}
