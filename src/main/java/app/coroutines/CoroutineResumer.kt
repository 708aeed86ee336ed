/*
 * Starts coroutines through their dispatcher in cancellable mode and sends any error thrown during
 * start-up to a continuation. Both start helpers resume the intercepted continuation with Unit,
 * and on a throw they call resumeWithException.
 */
@file:JvmName("CoroutineResumer")
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

fun resumeWithException(continuation: Continuation<*>, exception: Throwable) = continuation.resumeWithFailure(exception)

fun Continuation<Unit>.startCancellable(caller: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(caller, e)
    }
}

fun <R, T> (suspend R.() -> T).startCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)?,
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

/**
 * Completes the continuation with the failure and then throws the same exception. The caller of a
 * start helper therefore gets the error both through the continuation and as a thrown exception.
 */
private fun Continuation<*>.resumeWithFailure(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}
