/*
 * Wraps Retrofit's RxJava2 call adapter factory so that Single, Observable and Completable results
 * report errors through OAuth2ApiException.wrap. get lets the RxJava2 factory decide whether it
 * supports a return type and wraps any adapter it returns. adapt then builds the reactive type
 * with that adapter and replaces only its error path.
 */
package api

import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * A CallAdapter Factory which intercepts Singles, Observables and Completables to convert errors into OAuth2ApiExceptions.
 */
class RxErrorCallAdapterFactory private constructor() : CallAdapter.Factory() {
    private val rxFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null from the RxJava2 factory is passed on, so Retrofit tries the next factory for
        // that return type.
        return rxFactory.get(returnType, annotations, retrofit)?.let { ErrorMappingCallAdapter<Any>(it as CallAdapter<Any, *>) }
    }

    private class ErrorMappingCallAdapter<R>(private val wrapped: CallAdapter<R, *>) : CallAdapter<R, Any> {

        /**
         * The body type comes from the wrapped adapter unchanged, so converters see the same type.
         */
        override fun responseType(): Type = wrapped.responseType()

        @Suppress("RedundantLambdaArrow", "CAST_NEVER_SUCCEEDS")
        override fun adapt(call: Call<R>): Any {
            var adapted = wrapped.adapt(call)

            if (adapted is Single<*>) {
                @Suppress("UNCHECKED_CAST")
                adapted = (adapted as Single<R>).onErrorResumeNext {e -> Single.error(OAuth2ApiException.wrap(e)) }
            } else if (adapted is Observable<*>) {
                @Suppress("UNCHECKED_CAST")
                adapted = (adapted as Observable<R>).onErrorResumeNext {e: Throwable -> Observable.error(OAuth2ApiException.wrap(e)) }
            } else if (adapted is Completable) {
                adapted = (adapted as Completable).onErrorResumeNext { e -> Completable.error(OAuth2ApiException.wrap(e)) }
            }

            // Other adapted types, such as Flowable or Maybe, are returned as built, without error
            // mapping.
            return adapted
        }
    }

    companion object {
        fun create(): CallAdapter.Factory = RxErrorCallAdapterFactory()
    }
}
