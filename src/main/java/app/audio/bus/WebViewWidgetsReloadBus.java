package app.audio.bus;

import app.ui.Maybe;

/**
 * Propagates events to reload WebViewWidgets
 */
public class WebViewWidgetsReloadBus {

    private v7.b_2<Maybe<String>> subject = v7.a_2.e0();

    /**
     * Emits an empty Maybe; observers receive these alongside wrapped messages and must handle
     * both.
     */
    public void signal() {
        subject.onNext(Maybe.<String>empty());
    }
    public static String MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS = "MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS";

    /**
     * With two reload messages, observers that care which was sent must compare the string.
     */
    public static String MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS_WITHLOCATION = "MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS_WITHLOCATION";

    public void send(String message) {
        ha.a_2.a("send: %s", message);
        subject.onNext(Maybe.of(message));
    }

    public io.reactivex.f_2<Maybe<String>> observe() {
        return subject;
    }

}
