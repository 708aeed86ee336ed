/*
 * Wraps Retrofit's RxJava 2 call adapter so that errors from Single, Observable, Completable and
 * Flowable calls are turned into RetrofitException before they reach subscribers. The factory lets
 * RxJava2CallAdapterFactory find the adapter for a return type. It then wraps that adapter in one
 * that keeps the delegate's response type and adds onErrorResumeNext to the adapted stream. HTTP
 * error responses become HTTP errors carrying the request URL, response and Retrofit instance, I/O
 * failures become network errors, and anything else becomes an unexpected error.
 */
package at.apa.pdfwlclient.data.remote;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxErrorCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Created once per factory; the delegate factory decides which return types are supported.
     */
    private final RxJava2CallAdapterFactory rxAdapterFactory;

    private RxErrorCallAdapterFactory() {
        rxAdapterFactory = RxJava2CallAdapterFactory.create();
    }

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The Retrofit instance is passed along so toRetrofitException can hand it to
        // RetrofitException.httpError.
        return new RxErrorCallAdapter(retrofit,
                rxAdapterFactory.get(type, annotations, retrofit));
    }

    private static class RxErrorCallAdapter<R> implements CallAdapter<R, Object> {

        private final Retrofit retrofit;
        private final CallAdapter<R, Object> delegate;

        public RxErrorCallAdapter(Retrofit retrofit, CallAdapter<R, Object> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // Reporting the delegate's type makes Retrofit convert the body exactly as it would
            // for an unwrapped call.
            return this.delegate.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // The delegate builds the Rx type first; the checks below wrap it by its runtime
            // class, and a type matching none of them, such as Maybe, is returned unchanged.
            Object adapted = this.delegate.adapt(call);

            // onErrorResumeNext only swaps the error for its converted form; successful results
            // pass through untouched.
            if (adapted instanceof Single) {
                return ((Single) adapted).onErrorResumeNext(new Function<Throwable, SingleSource>() {
                    @Override
                    public SingleSource apply(Throwable throwable) throws Exception {
                        return Single.error(toRetrofitException(throwable));
                    }
                });
            }

            if (adapted instanceof Observable) {
                return ((Observable) adapted).onErrorResumeNext(new Function<Throwable, ObservableSource>() {
                    @Override
                    public ObservableSource apply(Throwable throwable) throws Exception {
                        return Observable.error(toRetrofitException(throwable));
                    }
                });
            }

            if (adapted instanceof io.reactivex.Completable) {
                return ((io.reactivex.Completable) adapted).onErrorResumeNext(new Function<Throwable, io.reactivex.CompletableSource>() {
                    @Override
                    public io.reactivex.CompletableSource apply(Throwable throwable) throws Exception {
                        return io.reactivex.Completable.error(toRetrofitException(throwable));
                    }
                });
            }

            if (adapted instanceof io.reactivex.Flowable) {
                return ((io.reactivex.Flowable) adapted).onErrorResumeNext(new Function<Throwable, org.reactivestreams.Publisher>() {
                    @Override
                    public org.reactivestreams.Publisher apply(Throwable throwable) throws Exception {
                        return io.reactivex.Flowable.error(toRetrofitException(throwable));
                    }
                });
            }

            return adapted;
        }

        /**
         * Checks run in order: HttpException, then IOException, then everything else; a 404
         * response becomes an HTTP error, a socket timeout (an IOException) a network error, and
         * an IllegalStateException an unexpected error.
         */
        private RetrofitException toRetrofitException(Throwable throwable) {
            // We had non-200 http error
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                Response response = httpException.response();
                // The URL is taken from the raw OkHttp response's request, so it is the URL
                // actually sent after any interceptor rewrote it.
                String url = response.raw().request().url().toString();
                return RetrofitException.httpError(url, response, retrofit);
            }
            // A network error happened
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            // We don't know what happened. We need to simply convert to an unknown error
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
