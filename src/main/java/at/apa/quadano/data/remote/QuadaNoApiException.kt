package at.apa.quadano.data.remote

/**
 * A sealed class representing the different types of exceptions that can occur when interacting with the statistic tracker API.
 *
 *
 * The subclasses represent the different types of exceptions that can be thrown.
 */
sealed class QuadaNoApiException : Exception() {
    /**
     * Singletons: the stack trace is captured once, when the object is first created.
     */
    object NotFound : QuadaNoApiException()
    object Forbidden : QuadaNoApiException()
    class ValidationError(override val message: String) : QuadaNoApiException()
    class GeneralError(override val message: String) : QuadaNoApiException()
}
