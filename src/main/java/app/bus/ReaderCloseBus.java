/*
 * Holds the latest request to reload an issue that replaced another, as a Maybe inside a
 * BehaviorSubject. reloadUpdatedIssue publishes a filled Maybe, clear publishes an empty one, and
 * observe hands out the subject itself. Each new subscriber first receives whichever of these came
 * last, and receives nothing before the first call.
 */
package app.bus;

import logging.Logger2;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import app.ui.Maybe;

/**
 * reader close bus
 *
 */

public class ReaderCloseBus {

    public static class ReloadUpdatedIssueEvent {
        public String oldIssueId;
        public String newIssueId;

        public ReloadUpdatedIssueEvent(String oldIssueId, String newIssueId) {
            this.oldIssueId = oldIssueId;
            this.newIssueId = newIssueId;
        }

        @Override
        public String toString() {
            return "ReloadUpdatedIssueEvent{" +
                    "oldIssueId='" + oldIssueId + '\'' +
                    ", newIssueId='" + newIssueId + '\'' +
                    '}';
        }
    }

    private Subject<Maybe<ReloadUpdatedIssueEvent>> subject = BehaviorSubject.create();

    public ReaderCloseBus() {
    }

    /**
     * Publishing an empty Maybe, instead of nothing, replaces the held request, so later
     * subscribers do not act on it again.
     */
    public void clear() {
        subject.onNext(Maybe.<ReloadUpdatedIssueEvent>empty());
    }

    public void reloadUpdatedIssue(ReloadUpdatedIssueEvent reloadUpdatedIssueEvent) {
        Logger2.debug("send RxCloseReaderBus: reloadUpdatedIssueEvent=%s", reloadUpdatedIssueEvent);
        subject.onNext(Maybe.of(reloadUpdatedIssueEvent));
    }

    public io.reactivex.Observable<Maybe<ReloadUpdatedIssueEvent>> observe() {
        return subject;
    }

}
