package app.audio.bus;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

/**
 * Posts {@link IssueResponse} events.
 */
public class IssueResponseBus {

    private v7.b_2<IssueResponse> subject = v7.a_2.e0();

    /**
     * getIssueId() is called while building the log text, so a null response throws before
     * emission.
     */
    public void send(IssueResponse response) {
        ha.a_2.a("send: "+response.getIssueId());
        subject.onNext(response);
    }

    public io.reactivex.f_2<IssueResponse> observe() {
        return subject;
    }

}
