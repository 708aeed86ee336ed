/*
 * Publishes Status values through a BehaviorSubject, so a subscriber to observe receives the
 * latest status immediately and then each new one. send logs the value via toString and emits it
 * unchanged.
 */
package app.audio.bus;

/**
 * Posts {@link Status} events with an issue id and an active flag.
 */
public class StatusBus {

    private io.reactivex.subjects.Subject<Status> subject = io.reactivex.subjects.BehaviorSubject.create();

    public void send(Status status) {
        timber.log.Timber.d("send: " + status);
        subject.onNext(status);
    }

    public io.reactivex.Observable<Status> observe() {
        return subject;
    }

    /**
     * Pairs an issue id with an active flag. For example, new Status(true, "7") logs as Status
     * {active=true, issueId='7'}.
     */
    public static class Status {

        boolean active;

        String issueId;

        public Status(boolean active, String issueId) {
            this.active = active;
            this.issueId = issueId;
        }

        public String getIssueId() {
            return issueId;
        }

        public boolean isActive() {
            return active;
        }

        @Override public String toString() {
            return "Status {" +
                    "active=" + active +
                    ", issueId='" + issueId + '\'' +
                    '}';
        }
    }

}
