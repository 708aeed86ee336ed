package at.apa.pdfwlclient.data.remote;

import c7.n_2;

import io.reactivex.l_2;
import io.reactivex.q_2;
import io.reactivex.u_2;
import io.reactivex.y;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps the RxJava2 call adapter so that errors from the adapted stream reach subscribers as
 * RetrofitException. Callers then handle one error type.
 */
public class RxErrorCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxAdapterFactory;

    private RxErrorCallAdapterFactory() {
        rxAdapterFactory = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The delegate is whatever RxJava2CallAdapterFactory picks for the declared return type.
        // This wrapper changes only the error path.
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
            return this.delegate.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // Each reactive type handled below has its error replaced by a failed stream of the
            // same type that carries the converted exception. Successful emissions are untouched.
            Object adapted = this.delegate.adapt(call);

            if (adapted instanceof u_2) {
                return ((u_2) adapted).u(new n_2<Throwable, y>() {
                    @Override
                    public y apply(Throwable throwable) throws Exception {
                        return u_2.k(toRetrofitException(throwable));
                    }
                });
            }

            if (adapted instanceof l_2) {
                return ((l_2) adapted).onErrorResumeNext(new n_2<Throwable, q_2>() {
                    @Override
                    public q_2 apply(Throwable throwable) throws Exception {
                        return l_2.error(toRetrofitException(throwable));
                    }
                });
            }

            if (adapted instanceof io.reactivex.b_2) {
                return ((io.reactivex.b_2) adapted).r(new n_2<Throwable, io.reactivex.d_2>() {
                    @Override
                    public io.reactivex.d_2 apply(Throwable throwable) throws Exception {
                        return io.reactivex.b_2.n(toRetrofitException(throwable));
                    }
                });
            }

            if (adapted instanceof io.reactivex.f_2) {
                return ((io.reactivex.f_2) adapted).O(new n_2<Throwable, da.a_2>() {
                    @Override
                    public da.a_2 apply(Throwable throwable) throws Exception {
                        return io.reactivex.f_2.v(toRetrofitException(throwable));
                    }
                });
            }

            // Any other return type keeps the delegate's original errors.
            return adapted;
        }

        /**
         * Sorts a failure into one of three kinds: HTTP status error, network I/O error, or
         * unexpected.
         */
        private RetrofitException toRetrofitException(Throwable throwable) {
            // We had non-200 http error
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                Response response = httpException.response();
                // Taken from the raw response's request, so this is the URL actually sent, after
                // any interceptor rewrote it.
                String url = response.raw().request().url().toString();
                return RetrofitException.httpError(url, response, retrofit);
            }
            // A network error happened
            if (throwable instanceof IOException) {
                // Connection failures and timeouts arrive here as IOException.
                return RetrofitException.networkError((IOException) throwable);
            }
            // We don't know what happened. We need to simply convert to an unknown error
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
