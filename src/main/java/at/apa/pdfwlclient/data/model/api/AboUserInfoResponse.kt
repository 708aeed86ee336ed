/*
 * Wraps an optional AboUserInfo with a result code and error details.
 */
package at.apa.pdfwlclient.data.model.api

data class AboUserInfoResponse(
    val aboUserInfo: AboUserInfo?,
    val aboResultCode: String,
    val customerErrorMessage: String?,
    val customerErrorCode: String?
)
