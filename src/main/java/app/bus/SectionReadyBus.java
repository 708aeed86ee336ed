/*
 * Relays section-ready events, each carrying a section id string, from publish to the subscribers
 * of asObservable through a PublishSubject. Events published before a subscription are not
 * replayed.
 */
package app.bus;

import logging.Logger2;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Class handles all rx SectionReadyBus communication.
 *
 */
public class SectionReadyBus {
    private Subject<SectionEvent> subject = PublishSubject.create();

    public SectionReadyBus() {
    }

    public io.reactivex.Observable<SectionEvent> asObservable() {
        return subject;
    }

    public void publish(SectionEvent event) {
        // A null event fails here with a NullPointerException from toString, so nothing is sent.
        Logger2.debug("RxSectionReadyBus send: " + event.toString());
        subject.onNext(event);
    }

    public static class SectionEvent {
        public String sectionId;

        public SectionEvent(String sectionId) {
            this.sectionId = sectionId;
        }

        @Override
        public String toString() {
            return "SectionEvent{" +
                    "sectioId=" + sectionId + '}';
        }
    }
}
