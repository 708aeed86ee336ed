/*
 * Turns any throwable from a remote OAuth2 call into one runtime exception that carries a category
 * of network, HTTP or unexpected. For HTTP failures it also keeps the request URL and the Retrofit
 * response. The constructor is private, so instances come only from `wrap`, which picks a factory
 * by the throwable's type.
 */
package at.apa.pdfwlclient.data.remote

import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
 * `url` and `response` are set only for the HTTP kind and are null for the other two kinds.
 */
class OAuth2ApiException private constructor(message: String?, private val url: String?, private val response: Response<*>?, private val kind: ErrorKind,
                                             cause: Throwable?) : RuntimeException(message, cause) {

    enum class ErrorKind {
        NETWORK, HTTP, UNEXPECTED
    }

    override fun toString(): String {
        // For network and unexpected kinds, the URL and the error body both print as null.
        return "${super.toString()} : $kind : $url : ${response?.errorBody()?.string()}"
    }

    companion object {
        fun wrap(throwable: Throwable): OAuth2ApiException {
            // An exception that is already an `OAuth2ApiException` is returned as is, so wrapping
            // twice does not nest it.
            return when (throwable) {
                is OAuth2ApiException -> throwable
                is HttpException -> {
                    val exception = throwable as HttpException
                    val response = exception.response()
                    val rawResponse = response?.raw()
                        ?: throw NullPointerException("null cannot be cast to non-null type okhttp3.Response")
                    // The URL comes from the OkHttp request behind the failed response.
                    createHttpException(rawResponse.request().url().toString(), response, exception)
                }
                is IOException -> createNetworkException(throwable)
                else -> createUnexpectedException(throwable)
            }
        }

        private fun createHttpException(url: String, response: Response<*>?,
                                        cause: HttpException): OAuth2ApiException {
            // A 401 response whose message is Unauthorized gives the message "401 Unauthorized".
            val message = "${response?.code()} ${response?.message()}"
            return OAuth2ApiException(message, url, response, ErrorKind.HTTP, cause)
        }

        private fun createNetworkException(cause: IOException): OAuth2ApiException {
            return OAuth2ApiException(cause.message, null, null, ErrorKind.NETWORK, cause)
        }

        private fun createUnexpectedException(cause: Throwable): OAuth2ApiException {
            return OAuth2ApiException(cause.message, null, null, ErrorKind.UNEXPECTED, cause)
        }
    }
}
