package app.auth

/**
 * OAuth endpoints and client settings.
 */
data class OAuthConfiguration(
    val discoveryUri: String?,
    val authClientId: String?,
    val authClientSecret: String?,
    val authLoginUrl: String?,
    val authTokenUrl: String?,
    val authLogoutUrl: String?,
    val authRefreshUrl: String?,
    val redirectUrl: String?,
    val scopes: String?,
)
