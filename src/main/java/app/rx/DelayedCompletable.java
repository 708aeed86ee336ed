/*
 * A Completable that moves subscription to its source onto a Scheduler. The source is stored in
 * the field named scheduler and the Scheduler in task. subscribeActual gives the downstream a
 * DelayedEmitter, then schedules the emitter's run, which subscribes the source with the emitter
 * as observer. Completion and errors pass straight through, on whatever thread the source signals
 * from.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the wrapped source on the given {@link Scheduler}.
 */
public final class DelayedCompletable extends Completable {
    final io.reactivex.CompletableSource scheduler;

    final Scheduler task;

    public DelayedCompletable(io.reactivex.CompletableSource scheduler, Scheduler task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        DelayedEmitter emitter = new DelayedEmitter(observer, scheduler);
        // The downstream gets its Disposable before work is scheduled. If it disposes right here,
        // replace then meets a disposed SequentialDisposable and cancels the scheduled task at
        // once.
        observer.onSubscribe(emitter);

        Disposable d = task.scheduleDirect(emitter);
        emitter.disposables.replace(d);
    }

    static final class DelayedEmitter
            extends AtomicReference<Disposable>
            implements CompletableObserver, Disposable, Runnable {

        final CompletableObserver downstream;

        final io.reactivex.CompletableSource scheduler;

        final io.reactivex.internal.disposables.SequentialDisposable disposables;

        DelayedEmitter(CompletableObserver downstream, io.reactivex.CompletableSource scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
            this.disposables = new io.reactivex.internal.disposables.SequentialDisposable();
        }

        @Override
        public void dispose() {
            // Marks the source slot disposed, so a subscription arriving later through setOnce is
            // disposed on arrival. It then cancels the pending scheduled run.
            io.reactivex.internal.disposables.DisposableHelper.dispose(this);
            disposables.dispose();
        }

        @Override
        public boolean isDisposed() {
            return io.reactivex.internal.disposables.DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d);
        }

        @Override
        public void run() {
            scheduler.subscribe(this);
        }
    }
}
