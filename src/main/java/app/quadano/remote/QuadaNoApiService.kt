/*
 * Sends batches of JSON events by POST to a configured API through one Ktor client built when the
 * service is constructed. That client adds the configured key as an x-api-key header to every
 * request, serializes bodies with kotlinx JSON and logs traffic through Logger2. It also turns
 * client-error responses into QuadaNoApiException variants. postEvents joins the base URL with the
 * events path and sends the list as the body.
 */
package app.quadano.remote

import logging.Logger2
import config.StatisticsConfiguration
import at.apa.quadano.data.remote.QuadaNoApiException
import io.ktor.client.HttpClient
import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.HttpResponseValidator
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class QuadaNoApiService(configuration: StatisticsConfiguration) {

    private val baseHost = configuration.apiConfiguration.baseUrl

    private val httpClient: HttpClient = createHttpClient(configuration.apiConfiguration.baseUrl, configuration.apiConfiguration.apiKey)

    private fun HttpRequestBuilder.setContentType() = contentType(ContentType.Application.Json)

    private fun HttpRequestBuilder.configureUrl(path: String) {
        // takeFrom copies the whole base URL; appending to encodedPath keeps any base path, e.g.
        // base path "/v1" gives "/v1/api/events/saveAll".
        url { takeFrom(baseHost); encodedPath += path }
    }

    private fun createHttpClient(host: String, path: String): HttpClient {
        return HttpClient {
            HttpResponseValidator {
                // Maps client error status codes to the tracker's own exceptions
                handleResponseException { cause: Throwable ->
                    val clientException = cause as? ClientRequestException ?: return@handleResponseException
                    when (clientException.response.status.value) {
                        403 -> throw QuadaNoApiException.Forbidden
                        404 -> throw QuadaNoApiException.NotFound
                        // Only 422 and the fallback keep Ktor's message for the caller; 403 and
                        // 404 carry none.
                        422 -> throw QuadaNoApiException.ValidationError(clientException.message)
                        else -> throw QuadaNoApiException.GeneralError(clientException.message)
                    }
                }
            }
            defaultRequest {
                // The second parameter is sent as the key header; the constructor passes the
                // configured apiKey.
                header("x-api-key", path)
            }
            install(JsonFeature) {
                // Responses with extra fields still deserialize.
                serializer = KotlinxSerializer(Json { ignoreUnknownKeys = true })
            }
            install(Logging) {
                logger = object : Logger {
                    override fun log(message: String) {
                        Logger2.log("QuadaNoApiService", message)
                    }
                }
                // BODY logs request lines and bodies, so each posted event list reaches Logger2.
                level = LogLevel.BODY
            }
        }
    }

    /**
     * Suspends until the response arrives and discards its body; 4xx statuses surface as
     * QuadaNoApiException.
     */
    suspend fun postEvents(events: List<JsonElement>) {
        httpClient.post<Unit> {
            configureUrl("/api/events/saveAll")
            setContentType()
            // The list is sent as a JSON array, since the content type is JSON.
            body = events
        }
    }

    companion object
}
