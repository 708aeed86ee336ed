package app.ui;

import io.reactivex.disposables.Disposable;

/** Null-safe disposal of Rx subscriptions. */
public final class DisposeUtils {

    private DisposeUtils() {
    }

    /** Disposes the given subscription unless it is null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
