/*
 * Assembles a call from raw request and response data, and links the new request and response
 * objects back to that same call.
 */
package app.httpcall

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.DefaultHttpRequest
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.client.statement.DefaultHttpResponse
import io.ktor.util.InternalAPI
import io.ktor.utils.io.ByteReadChannel

@InternalAPI
fun buildSavedCall(
    client: HttpClient,
    requestData: HttpRequestData,
    responseData: HttpResponseData
): HttpClientCall {
    val savedCall = HttpClientCall(client)

    val savedRequest = DefaultHttpRequest(savedCall, requestData)
    savedCall.request = savedRequest

    val savedResponse = DefaultHttpResponse(savedCall, responseData)
    savedCall.response = savedResponse

    // Only a body that is not a ByteReadChannel is stored under CustomResponse. Ktor then returns
    // that object directly when the body is received, instead of reading the response channel.
    if (responseData.body !is ByteReadChannel) {
        savedCall.attributes.put(HttpClientCall.CustomResponse, responseData.body)
    }

    return savedCall
}
