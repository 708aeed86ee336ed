/*
 * Publishes connectivity snapshots through a BehaviorSubject and drops consecutive duplicates.
 * post compares each event with the last one it emitted, using InternetEvent.equals, and only
 * forwards changes. Subscribers to observe get the current snapshot first.
 */
package app.audio.bus;

import android.net.NetworkInfo;

/**
 * Propagates information about the network status.
 */
public class NetworkStatusBus {

    private io.reactivex.subjects.Subject<InternetEvent> subject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * The last event actually emitted. It is read and written only in post and is the sole basis
     * for the duplicate check.
     */
    private InternetEvent lastEvent;

    public void post(InternetEvent event) {
        // For example, posting (CONNECTED, true, true) twice only logs the second time. A
        // following (CONNECTED, true, false) differs in serverReachable and is emitted.
        if (lastEvent != null && lastEvent.equals(event)) {
            timber.log.Timber.d("NETWORK - no need to send event");
        } else {
            lastEvent = event;
            timber.log.Timber.d("NETWORK - event sent - %s", event);
            subject.onNext(event);
        }
    }

    public io.reactivex.Observable<InternetEvent> observe() {
        return subject;
    }

    public static class InternetEvent {

        private boolean withInternet;

        private boolean serverReachable;

        private NetworkInfo.State state;

        public InternetEvent(NetworkInfo.State state, boolean withInternet, boolean serverReachable) {
            this.state = state;
            this.withInternet = withInternet;
            this.serverReachable = serverReachable;
        }

        public boolean isServerReachable() {
            return serverReachable;
        }

        public boolean hasInternet() {
            return withInternet;
        }

        /**
         * Two events are equal when the state enum constant and both flags match.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || InternetEvent.class != o.getClass()) return false;

            InternetEvent that = (InternetEvent) o;

            if (withInternet != that.withInternet) return false;
            if (serverReachable != that.serverReachable) return false;
            return state == that.state;
        }

        /**
         * Consistent with equals. A null state counts as 0, so (null, true, true) hashes to 31 *
         * (31 * 0 + 1) + 1 = 32.
         */
        @Override public int hashCode() {
            int result = state != null ? state.hashCode() : 0;
            result = 31 * result + (withInternet ? 1 : 0);
            result = 31 * result + (serverReachable ? 1 : 0);
            return result;
        }

        @Override public String toString() {
            return
                    "InternetEvent{" +
                            "state=" + state +
                            ", withInternet=" + withInternet +
                            ", serverReachable=" + serverReachable +
                            '}';
        }
    }

}
