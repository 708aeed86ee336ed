/*
 * Relays Issue objects through a BehaviorSubject, so a new subscriber to observe first receives
 * the most recently sent issue and then every later one.
 */
package app.audio.bus;

import at.apa.pdfwlclient.data.model.issue.Issue;

/**
 * Posts events for a particular {@link Issue}.
 */
public class IssueBus {

    private io.reactivex.subjects.Subject<Issue> subject = io.reactivex.subjects.BehaviorSubject.create();

    public void send(Issue issue) {
        timber.log.Timber.d("RxIssueBus send: %s", issue.getId());
        subject.onNext(issue);
    }

    public io.reactivex.Observable<Issue> observe() {
        return subject;
    }
}
