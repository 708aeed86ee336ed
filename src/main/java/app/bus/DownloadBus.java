/*
 * Publishes download progress snapshots, each a Hashtable of ProgressItem values keyed by string,
 * to RxJava subscribers. updateProgress drops a snapshot equal to the last one sent; otherwise it
 * keeps it in lastEvent and pushes it into a BehaviorSubject. observeProgress returns that subject
 * wrapped so that every new subscription pushes lastEvent into the subject again. The latest
 * snapshot is therefore held both by the lastEvent field and by the subject.
 */
package app.bus;

import logging.Logger2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.Hashtable;
import java.util.Map;

/**
 * Download progress bus
 */
public class DownloadBus {

    public static class ProgressItem {
        public float value;
        public boolean paused;

        public ProgressItem(float value, boolean paused) {
            this.value = value;
            this.paused = paused;
        }

        @Override
        public String toString() {
            return "ProgressItem{" +
                    "value=" + value +
                    ", paused=" + paused +
                    '}';
        }
    }

    public static class ProgressEvent {
        private Hashtable<String, ProgressItem> allProgress;

        public ProgressEvent(Hashtable<String, ProgressItem> allProgress) {
            this.allProgress = allProgress;
        }

        public Hashtable<String, ProgressItem> getAllProgress() {
            return allProgress;
        }

        @Override
        public boolean equals(Object o) {
            // Two events are equal when their maps have the same size and every key of the other
            // map is present here with the same value and paused flag. For example, {a: 0.5, not
            // paused} and {a: 0.5, paused} differ, so the second one is published.
            if (o instanceof ProgressEvent) {
                ProgressEvent compare = (ProgressEvent) o;
                if (allProgress.size() != compare.allProgress.size()) {
                    return false;
                }

                for (Map.Entry<String, ProgressItem> progressItemEntry : compare.getAllProgress().entrySet()) {
                    ProgressItem progressItem = progressItemEntry.getValue();

                    if (getAllProgress().containsKey(progressItemEntry.getKey())
                            && getAllProgress().get(progressItemEntry.getKey()).value == progressItem.value
                            && getAllProgress().get(progressItemEntry.getKey()).paused == progressItem.paused) {
                        continue;
                    }
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "ProgressEvent{" +
                    "allProgress=" + allProgress +
                    '}';
        }
    }

    private Subject<ProgressEvent> subject = BehaviorSubject.create();
    private ProgressEvent lastEvent;

    /**
     * Because lastEvent keeps a reference to the caller's Hashtable, changing that same table and
     * wrapping it in a new event compares equal to the stored one. Changes are therefore published
     * only when a different table is passed.
     */
    public void updateProgress(ProgressEvent event) {
        // Only changed progress is published
        if (lastEvent == null || !lastEvent.equals(event)) {
            Logger2.debug("download -> send: %s", event.toString());
            // lastEvent is set before onNext, so a subscription made during delivery already sees
            // the new snapshot.
            lastEvent = event;
            subject.onNext(event);
        }
    }

    public io.reactivex.Observable<ProgressEvent> observeProgress() {
        // Re-emit the last event when a new subscriber arrives
        return subject.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable subscription) throws Exception {
                // If nothing has been published yet, nothing is pushed and only a warning is
                // logged.
                if (lastEvent != null) {
                    Logger2.debug("download -> send2: %s", lastEvent.toString());
                    // This goes through the subject, so every current subscriber receives the
                    // snapshot again, not only the one that just subscribed.
                    subject.onNext(lastEvent);
                } else {
                    Logger2.warn("download -> lastEvent = null");
                }
            }
        });
    }
}
