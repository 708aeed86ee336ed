/*
 * Gives a saved call a request view that reports the original request's method, URL, headers, body
 * and context. Its call property points at the saved call, not the original one. Each value is
 * read from origin on every access, so later changes to origin show through.
 */
package app.httpcall

import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * Forwards every property except call to origin. Attributes are shared with origin, not copied.
 */
class DelegatingCall(override val call: BufferedSavedCall, private val origin: HttpRequest) : HttpRequest {
    override val method: HttpMethod
        get() = origin.method

    override val attributes: Attributes
        get() = origin.attributes

    override val headers: Headers
        get() = origin.headers

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val url: Url
        get() = origin.url

    override val content: OutgoingContent
        get() = origin.content

}
