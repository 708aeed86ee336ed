/*
 * Reads the whole response body into memory and wraps it in a new call whose request and response
 * both use that copy.
 */
package app.httpcall

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining

suspend fun HttpClientCall.save(): HttpClientCall {
    val client = this.client ?: error("Failed to save call in different native thread.")
    // This reads the original response channel to its end, so afterwards only the returned call
    // can give the body.
    val responseBody = response.content.readRemaining().readBytes()

    val result = BufferedSavedCall(client, responseBody)
    result.request = DelegatingCall(result, request)
    result.response = SavedResponseData(result, responseBody, response)

    return result
}
