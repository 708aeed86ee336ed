/*
 * Publishes the maintenance state through a BehaviorSubject of optional MaintenanceEvent values. A
 * subscriber to observe gets the latest state at once and then each change. send logs and wraps an
 * event, and signal clears it with an empty value.
 */
package app.audio.bus;

import app.ui.Maybe;

/**
 * Propagates events about the maintenance state
 */
public class MaintenanceBus {

    private io.reactivex.subjects.Subject<Maybe<MaintenanceEvent>> subject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Resets the bus. The subject keeps only its latest item, so emitting Maybe.empty() stops
     * later subscribers from being replayed a stale MaintenanceEvent.
     */
    public void signal() {
        timber.log.Timber.d("MaintenanceEvent - reset");
        subject.onNext(Maybe.empty());
    }

    public void send(MaintenanceEvent maintenanceEvent) {
        timber.log.Timber.d("MaintenanceEvent - sent %s", maintenanceEvent);
        subject.onNext(Maybe.of(maintenanceEvent));
    }

    public io.reactivex.Observable<Maybe<MaintenanceEvent>> observe() {
        return subject;
    }

    /**
     * Describes one maintenance state: whether maintenance is on, a url, and whether layouts
     * should be refreshed once it turns active. All three are set in the constructor and only read
     * afterwards.
     */
    public static class MaintenanceEvent {

        private boolean maintenanceActive;

        private String url;

        private boolean refreshLayoutsAfterBecomingActive;

        public MaintenanceEvent(boolean maintenanceActive, String url, boolean refreshLayoutsAfterBecomingActive) {
            this.maintenanceActive = maintenanceActive;
            this.url = url;
            this.refreshLayoutsAfterBecomingActive = refreshLayoutsAfterBecomingActive;
        }

        public String getUrl() {
            return url;
        }

        public boolean isMaintenanceActive() {
            return maintenanceActive;
        }

        public boolean isRefreshLayoutsAfterBecomingActive() {
            return refreshLayoutsAfterBecomingActive;
        }

        @Override public String toString() {
            return "MaintenanceEvent{" +
                    "maintenanceActive=" + maintenanceActive +
                    ", refreshLayoutsAfterBecomingActive=" + refreshLayoutsAfterBecomingActive +
                    ", url=" + url +
                    '}';
        }
    }

}
