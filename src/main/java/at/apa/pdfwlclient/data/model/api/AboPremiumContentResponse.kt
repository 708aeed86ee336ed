/*
 * Carries a result code, content type names and optional customer error details.
 */
package at.apa.pdfwlclient.data.model.api

data class AboPremiumContentResponse constructor(
    val aboResultCode: String,
    val contentTypes: List<String>,
    val customerErrorMessage: String?,
    val customErrorCode: String?
)
