/*
 * Holds a call whose response body is already in memory, so the body can be received more than
 * once.
 */
package app.httpcall

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.util.InternalAPI
import io.ktor.utils.io.ByteReadChannel

class BufferedSavedCall(
    client: HttpClient,
    private val responseBody: ByteArray
) : HttpClientCall(client) {
    override val allowDoubleReceive: Boolean = true

    /**
     * Each read gets a fresh channel over the same byte array.
     */
    @OptIn(InternalAPI::class)
    override suspend fun getResponseContent(): ByteReadChannel = ByteReadChannel(responseBody)
}
