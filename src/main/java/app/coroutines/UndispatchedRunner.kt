/*
 * Runs suspend lambdas at once on the calling thread, with no dispatch. runUndispatched hands the
 * outcome to a completion continuation. runUndispatchedResult returns the outcome directly for a
 * scope coroutine. A body that suspends leaves completion to its later resumption.
 */
@file:JvmName("UndispatchedRunner")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).runUndispatched(
    receiver: R,
    completion: Continuation<T>,
) {
    // Wraps the completion for coroutine debug probes, so every later resume goes to this wrapper
    // rather than to completion directly.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Installs the context's thread-local elements only for the synchronous part of the start.
        // The finally block restores the previous values even when the body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A body that suspended resumes actualCompletion itself later, so only an immediate result is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

internal fun <T, R> ScopeCoroutine<T>.runUndispatchedResult(
    receiver: R,
    coroutine: suspend R.() -> T,
): Any? {
    // A throw from the body becomes CompletedExceptionally, so it takes the same completion path
    // as a normal result.
    val result = try {
        coroutine.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    // makeCompletingOnce moves this coroutine toward completion. If children are still running,
    // the state is COMPLETING_WAITING_CHILDREN and the caller is told to suspend. Otherwise the
    // final state is either rethrown as an exception or unboxed as the value.
    val state = makeCompletingOnce(result)
    return when {
        state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        state is CompletedExceptionally -> {
            val cause = state.cause
            val continuation = uCont
            // Recover the stack trace only when enabled and the continuation is a stack frame
            throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverStackTrace(cause, continuation) else cause
        }
        else -> state.unboxState()
    }
}
