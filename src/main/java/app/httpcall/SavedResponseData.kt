package app.httpcall

import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import app.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class SavedResponseData(call: BufferedSavedCall, private val responseBody: ByteArray, origin: HttpResponse) : HttpResponse() {

    override val call: BufferedSavedCall = call
    /**
     * Adding a new Job to origin's context replaces origin's job under the Job key.
     */
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = origin.coroutineContext + job
    /**
     * Status, version, times and headers are copied from origin once, at construction.
     */
    override val status: HttpStatusCode = origin.status
    override val version: HttpProtocolVersion = origin.version
    override val requestTime: GMTDate = origin.requestTime
    override val responseTime: GMTDate = origin.responseTime
    override val headers: Headers = origin.headers
    /**
     * A new channel over the kept bytes is made on each access, so this content can be read more than once.
     */
    override val content: ByteReadChannel get() = ByteReadChannel(responseBody)

}
