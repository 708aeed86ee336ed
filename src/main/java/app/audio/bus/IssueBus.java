package app.audio.bus;

import at.apa.pdfwlclient.data.model.issue.Issue;

/**
 * Posts events for a particular {@link Issue}.
 */
public class IssueBus {

    private v7.b_2<Issue> subject = v7.a_2.e0();

    /**
     * issue.getId() is read for the log first, so a null issue throws before anything is emitted.
     */
    public void send(Issue issue) {
        ha.a_2.a("RxIssueBus send: %s", issue.getId());
        subject.onNext(issue);
    }

    public io.reactivex.f_2<Issue> observe() {
        return subject;
    }
}
