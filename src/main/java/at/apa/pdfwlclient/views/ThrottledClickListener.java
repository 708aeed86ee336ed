/*
 * Throttles taps so that a subclass's onViewClicked runs at most once per 600 ms window. onClick
 * pushes each clicked view into a subject, and the constructor's subscription passes on the first
 * view of each window to the main thread.
 */
package at.apa.pdfwlclient.views;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public abstract class ThrottledClickListener
                implements View.OnClickListener {

    private PublishSubject<View> subject = PublishSubject.create();

    public ThrottledClickListener() {
        // Taps during a window are dropped. For example, taps at 0, 200 and 700 ms give calls at 0
        // and 700 ms.
        subject
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers
                                   .mainThread())
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception{
                        onViewClicked(view);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        subject.onNext(view);
    }

    public abstract void onViewClicked(View view);
}
