/*
 * Holds a weak reference to an attached MvpView and a CompositeDisposable for the presenter's
 * subscriptions. attachView must be called first, because it creates the disposables.
 * checkViewAttached throws until a view is attached and still reachable. detachView drops the view
 * and clears the disposables but keeps the container.
 */
package at.apa.pdfwlclient.ui;

import io.reactivex.disposables.CompositeDisposable;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends MvpView> {

    private WeakReference<T> view;

    protected CompositeDisposable disposables;

    public void attachView(T mvpView) {
        view = new WeakReference<>(mvpView);
        // Each attach creates a new container without clearing the old one, so detachView should
        // come first.
        disposables = new CompositeDisposable();
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    protected void clearDisposables() {
        if (disposables != null) disposables.clear();
    }

    public void detachView() {
        if (view != null) {
            view.clear();
            view = null;
        }
        clearDisposables();
    }

    @Nullable
    public T getView() {
        return view == null ? null : view.get();
    }

    public boolean isViewAttached() {
        // Also false once the view has been garbage collected, even if detachView was never
        // called.
        return view != null && view.get() != null;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }
}
