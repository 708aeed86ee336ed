/*
 * Broadcasts issue deletions through a BehaviorSubject of optional IssueDeleted values. send wraps
 * an event with Maybe.of, while signal pushes Maybe.empty(), so later subscribers are replayed the
 * empty value instead of the last deletion.
 */
package app.audio.bus;

import app.ui.Maybe;

/**
 * Signals when the issue gets deleted
 */
public class IssueDeletedBus {

    private io.reactivex.subjects.Subject<Maybe<IssueDeleted>> subject = io.reactivex.subjects.BehaviorSubject.create();

    public void signal() {
        subject.onNext(Maybe.<IssueDeleted>empty());
    }

    public void send(IssueDeleted issueDeleted) {
        timber.log.Timber.d("send: " + issueDeleted);
        subject.onNext(Maybe.of(issueDeleted));
    }

    public io.reactivex.Observable<Maybe<IssueDeleted>> observe() {
        return subject;
    }

    /**
     * Carries only the deleted issue's id; toString quotes it, so an id of 42 logs as IssueDeleted
     * {issueId='42'}.
     */
    public static class IssueDeleted {

        String issueId;

        public IssueDeleted(String issueId) {
            this.issueId = issueId;
        }

        public String getIssueId() {
            return issueId;
        }

        @Override public String toString() {
            return "IssueDeleted {" +
                    "issueId='" + issueId + '\'' +
                    '}';
        }
    }
}
