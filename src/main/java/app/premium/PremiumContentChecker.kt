/*
 * Decides whether the user may open content by matching its content type against a set of premium
 * types the user is entitled to, and reports the result through one of three caller-supplied
 * callbacks. runPremiumContentCheck is the entry point. Null or empty types pass straight through,
 * and users without a stored username go to the auth view. Otherwise the set is read from
 * preferences, or fetched again on an IO thread once the last call is older than the timeout, with
 * the result handled on the main thread. An AUTH_ERROR reply starts a remote logout, and both of
 * its outcomes end in a local logout and the auth view.
 */
package app.premium

import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse
import app.config.AppPreferences
import constants.AppConstants
import app.data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import app.ui.DisposeUtils

class PremiumContentChecker(
    private val preferencesHelper: AppPreferences,
    private val dataManager: DataManager,
    private val loginHelper: AboLoginManager
) {

    /**
     * Holds the fetch started by the latest runPremiumContentCheck that needed one; it is disposed
     * before being replaced, so an earlier fetch's callbacks are cut off when a new fetch starts.
     */
    private var premiumContentTypesSubscription: Disposable? = null
    /**
     * Holds the remote logout started for an AUTH_ERROR reply, replaced the same way so only the
     * newest logout can open the auth view.
     */
    private var authSubscription: Disposable? = null

    private fun checkPremiumContentTypes(
        premiumContentTypes: Set<String>,
        contentType: String?,
        onAllowed: () -> Unit,
        onNotAllowed: () -> Unit
    ) {

        Logger.debug("checkPremiumContentTypes(premiumContentTypes: $premiumContentTypes, contentType: $contentType)")
        // contentType may be null here; with a set of {"a", "b"}, a type of "a" calls onAllowed
        // and "c" calls onNotAllowed.
        if (premiumContentTypes.contains(contentType)) {
            Logger.debug("checkPremiumContentTypes() - user allowed")
            onAllowed()
        } else {
            Logger.debug("checkPremiumContentTypes() - user not allowed")
            onNotAllowed()
        }
    }

    private fun onPremiumContentTypesResponse(
        contentType: String?,
        onAllowed: () -> Unit,
        onNotAllowed: () -> Unit,
        onOpenAuthView: (String?, String?, String?) -> Unit,
        premiumContentTypesResponse: AboPremiumContentResponse
    ) {
        Logger.debug("runPremiumContentCheck() - fetched premiumContentTypesResponse=$premiumContentTypesResponse")
        val status = premiumContentTypesResponse.aboResultCode
        // Only "OK" and "AUTH_ERROR" are handled; any other result code only logs a warning, so
        // none of the caller's callbacks runs for this check.
        when (status) {
            "OK" ->
                checkPremiumContentTypes(
                    premiumContentTypesResponse.contentTypes
                        .toSet(),
                    contentType,
                    onAllowed,
                    onNotAllowed
                )
            "AUTH_ERROR" -> {
                // Disposing an earlier logout keeps two overlapping AUTH_ERROR replies from each
                // opening the auth view.
                DisposeUtils.dispose(authSubscription)

                // The stored credentials are built before the local logout clears anything, since
                // both result paths below log out locally only after this call finishes.
                authSubscription = dataManager.logout(
                    loginHelper.buildStoredCredentials(),
                    true,
                    loginHelper
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            logoutAndOpenAuthView(onOpenAuthView, premiumContentTypesResponse)
                        },
                        {
                            onRemoteLogoutError(onOpenAuthView, premiumContentTypesResponse, it)
                        }
                    )
            }
            else -> Logger.warn(
                "runPremiumContentCheck() - " +
                    "premiumContentTypesResponse status ${premiumContentTypesResponse.aboResultCode} is not supported, doing nothing"
            )
        }
    }

    private fun logoutAndOpenAuthView(
        onOpenAuthView: (String?, String?, String?) -> Unit,
        premiumContentTypesResponse: AboPremiumContentResponse
    ) {
        loginHelper.logoutUserLocally(
            false,
            false
        )
        // Forwards the response's result code and error fields so the auth view receives the
        // reason the session was rejected.
        onOpenAuthView(
            premiumContentTypesResponse.aboResultCode,
            premiumContentTypesResponse.customerErrorMessage,
            premiumContentTypesResponse.customErrorCode
        )
    }

    private fun onRemoteLogoutError(
        onOpenAuthView: (String?, String?, String?) -> Unit,
        premiumContentTypesResponse: AboPremiumContentResponse,
        error: Throwable
    ) {
        Logger.error(
            error,
            "logoutAndLoadAuthViewUrlWithErrors() - Remote logout failed, " +
                "however still continuing with opening authview"
        )
        // Local logout still runs when the remote one failed, so the device never keeps a session
        // the server refused.
        loginHelper.logoutUserLocally(
            false,
            false
        )

        onOpenAuthView(
            premiumContentTypesResponse.aboResultCode,
            premiumContentTypesResponse.customerErrorMessage,
            premiumContentTypesResponse.customErrorCode
        )
    }

    private fun onPremiumContentTypesError(onNotAllowed: () -> Unit, error: Throwable) {
        Logger.error(error, "runPremiumContentCheck() - fetching premium content types failed")
        // A failed fetch denies access instead of falling back to the premium types already stored
        // in preferences.
        onNotAllowed()
    }

    fun runPremiumContentCheck(
        contentType: String?,
        onAllowed: () -> Unit,
        onNotAllowed: () -> Unit,
        onOpenAuthView: (String?, String?, String?) -> Unit
    ) {
        Logger.debug("runPremiumContentCheck() for content type: $contentType")
        // Check for premium content access if this is a premium article
        if (contentType.isNullOrEmpty().not()) {
            if (loginHelper.hasStoredUsername()) {
                val now = System.currentTimeMillis()
                val lastCall = preferencesHelper.lastPremiumContentTypesCall
                // The comparison is strict: if the difference equals ALLOW_PREMIUM_CONTENT_TIMEOUT
                // exactly, the stored set is used, and only a larger gap starts a new fetch.
                if (now - lastCall > AppConstants.ALLOW_PREMIUM_CONTENT_TIMEOUT) {
                    Logger.debug("runPremiumContentCheck() - last /premiumContentTypes call is older than 24 hours")
                    DisposeUtils.dispose(premiumContentTypesSubscription)

                    premiumContentTypesSubscription = dataManager.fetchAndSavePremiumContentTypes(
                        loginHelper.buildStoredCredentials(),
                        loginHelper
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(
                            { premiumContentTypesResponse ->
                                onPremiumContentTypesResponse(
                                    contentType,
                                    onAllowed,
                                    onNotAllowed,
                                    onOpenAuthView,
                                    premiumContentTypesResponse
                                )
                            },
                            {
                                onPremiumContentTypesError(onNotAllowed, it)
                            }
                        )
                } else {
                    Logger.debug("runPremiumContentCheck() - last /premiumContentTypes call is not older than 24 hours. Reading from preferences")
                    val premiumContentTypes = preferencesHelper.premiumContentTypes
                    checkPremiumContentTypes(
                        premiumContentTypes ?: emptySet(),
                        contentType,
                        onAllowed,
                        onNotAllowed
                    )
                }
            } else {
                Logger.debug("runPremiumContentCheck() - premium content but not logged in. Opening auth view")
                // The three nulls mean no result code or error details are passed, unlike the
                // AUTH_ERROR path.
                onOpenAuthView(null, null, null)
            }
        } else {
            Logger.debug("runPremiumContentCheck() - passed content type is no premium content")
            onAllowed()
        }
    }
}
