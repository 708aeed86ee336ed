/*
 * Relays page-ready events, each carrying a page id string, from publish to the subscribers of
 * asObservable through a PublishSubject. Subscribers receive only the events published after they
 * subscribe, and nothing is kept for later subscribers.
 */
package app.bus;

import logging.Logger2;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Class handles all rx PageReadyBus communication.
 *
 */
public class PageReadyBus {
    private Subject<PageEvent> subject = PublishSubject.create();

    public PageReadyBus() {
    }

    public io.reactivex.Observable<PageEvent> asObservable() {
        return subject;
    }

    public void publish(PageEvent event) {
        // A null event throws here from toString before anything is sent.
        Logger2.debug("RxPageReadyBus send: " + event.toString());
        subject.onNext(event);
    }

    public static class PageEvent {
        public String pageId;

        public PageEvent(String pageId) {
            this.pageId = pageId;
        }

        @Override
        public String toString() {
            return "PageEvent{" +
                    "pageId=" + pageId + '}';
        }
    }
}
