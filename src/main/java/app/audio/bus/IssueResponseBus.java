/*
 * Relays IssueResponse objects through a BehaviorSubject that replays the latest one to new
 * subscribers. send calls getIssueId for the log first, so a null response fails there before
 * anything is emitted.
 */
package app.audio.bus;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

/**
 * Posts {@link IssueResponse} events.
 */
public class IssueResponseBus {

    private io.reactivex.subjects.Subject<IssueResponse> subject = io.reactivex.subjects.BehaviorSubject.create();

    public void send(IssueResponse response) {
        timber.log.Timber.d("send: "+response.getIssueId());
        subject.onNext(response);
    }

    public io.reactivex.Observable<IssueResponse> observe() {
        return subject;
    }

}
