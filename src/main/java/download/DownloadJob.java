/*
 * Connects the service event bus to a DownloadQueue. start() registers this object as the queue's
 * invalid-link listener, subscribes to the bus and can publish an initial event. When the
 * subscription is made, the queue first rebuilds itself from stored data. After that, each present
 * event clears the bus and is handled by numeric type in resolveEvent, and most types end with
 * startProcessing. Invalid-link events raised by the queue are published back onto the same bus,
 * so they reach resolveEvent on the io scheduler like every other event.
 */
package download;

import android.content.Context;

import app.bus.ServiceEventBus;
import app.bus.ServiceEventBus.ServiceEvent;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

import app.ui.DisposeUtils;
import app.ui.Maybe;

public class DownloadJob implements DownloadQueue.InvalidLinkListener {

    /**
     * Only resolveEvent takes this lock. It is a different lock from the queue's own lock, so it
     * serializes event handling but not the queue's other callers.
     */
    private final Object lock = new Object();
    DownloadQueue contentQueue;
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Only the subscription's onError sets this to true, and that ends the observer. start() reads
     * the flag so that it subscribes again even while the queue reports running, and then resets
     * it.
     */
    private boolean started = false;

    public DownloadJob(Context context, DownloadQueue contentQueue) {
        this.contentQueue = contentQueue;
    }

    private void subscribeToEvents() {
        Timber.d("download -> prepareSubscription");
        // Disposing the old subscription first means that repeated start() calls replace the
        // observer. Without this, observers would pile up and each event would be handled once per
        // observer.
        DisposeUtils.dispose(subscription);
        subscription = ServiceEventBus
                .getInstance()
                .observe()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable networkChangedEvent) throws Exception {
                        // doOnSubscribe runs when the subscription is made, before any event
                        // arrives. The queue is therefore rebuilt from stored groups before any
                        // event acts on it.
                        contentQueue.resetDataFromDb();
                    }
                })
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<ServiceEvent>>() {
                    @Override
                    public void onNext(Maybe<ServiceEvent> eventMaybe) {
                        if (eventMaybe.isPresent()) {
                            ServiceEventBus
                                    .getInstance()
                                    .clear();
                            resolveEvent(eventMaybe.get());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After onError this observer gets no more events. The flag makes the next
                        // start() subscribe again.
                        started = true;
                        Timber.e(throwable, "THIS SHOULD NOT HAPPEN: %s", throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Timber.d("%s", "prepareSubscription - onCompleted");
                    }
                });
    }

    private void resolveEvent(ServiceEvent serviceEvent) {
        synchronized (lock) {

            Timber.w("download -> DownloadJob resolveEvent: %s", serviceEvent);

            // Cases 0 to 6 end with startProcessing. That call only starts a download chain when
            // none is running, so a running chain simply picks up the changed queue state at its
            // next step.
            switch (serviceEvent.getEventType()) {
                case 0: {
                    contentQueue.addGroup(serviceEvent.getContentGroup());
                    contentQueue.startProcessing();
                    break;
                }

                case 1: {
                    contentQueue.removeIssue(serviceEvent.getGroupId());
                    contentQueue.startProcessing();
                    break;
                }

                case 2: {
                    contentQueue.handleGroupResult(serviceEvent.getGroupId(), true);
                    contentQueue.startProcessing();
                    break;
                }

                case 3: {
                    contentQueue.pauseGroup(serviceEvent.getGroupId());
                    contentQueue.startProcessing();
                    break;
                }

                case 4: {
                    contentQueue.setPriorities(serviceEvent.getGroupId(), serviceEvent.getLoadableItemIds());
                    contentQueue.startProcessing();
                    break;
                }

                case 5: {
                    contentQueue.handleGroupResult(serviceEvent.getGroupId(), false);
                    contentQueue.startProcessing();
                    break;
                }

                case 6: {
                    contentQueue.startProcessing();
                    break;
                }

                case 7: {
                    Timber.i("download -> STOP_CONTENT_LOADER");
                    // stop() clears the queue's running flag. The next start() therefore passes
                    // its check and subscribes again.
                    contentQueue.stop();
                    // This disposes the subscription from inside its own onNext, so no further
                    // events are handled until start() is called again.
                    DisposeUtils.dispose(subscription);
                    break;
                }

                case 8: {
                    // Unlike the other group operations, this one does not call startProcessing.
                    contentQueue.removeIssue(serviceEvent.getGroupId());
                    break;
                }
            }
        }
    }

    /* DownloadQueue INVALID LINK LISTENER */

    @Override
    public void onEvent(ServiceEvent serviceEvent) {
        // The queue calls this from its own schedulers. Republishing the event sends it through
        // the bus, so it is handled under this object's lock in resolveEvent.
        ServiceEventBus.getInstance().publish(serviceEvent);
    }


    // Check the status of the ContentLoader
    public boolean isContentLoaderRunning() {
        return contentQueue.isRunning();
    }

    public void start(ServiceEvent serviceEvent) {
        //Start subscription on DownloadQueue

        if (!isContentLoaderRunning() || started) {
            // A new subscription is made only when the queue is idle or the last subscription
            // failed. Otherwise the current subscription stays in place and the event is only
            // published.
            contentQueue.setInvalidLinkListener(this);
            subscribeToEvents();
            started = false;
        }

        // A null event only sets up the subscription and publishes nothing.
        if (serviceEvent != null) {
            ServiceEventBus.getInstance().publish(serviceEvent);
        }
    }
}
