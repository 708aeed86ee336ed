/*
 * Bridges OkHttp's callback-based enqueue into a suspending call that resumes with the response or
 * the IOException, and cancels the HTTP call when the coroutine is cancelled.
 */
package analytics2

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Call.awaitResponse(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (continuation.isCancelled) return
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // If the coroutine was already cancelled, the response is closed instead of delivered.
            continuation.resume(response) { response.close() }
        }
    })
}
