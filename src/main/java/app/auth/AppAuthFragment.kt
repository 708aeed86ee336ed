/*
 * Runs an OAuth authorization-code login with the AppAuth library inside a fragment and passes the
 * resulting tokens to the subscription login. Work runs in a fixed order: onViewCreated queues
 * buildAuthConfig, which queues initializeAppAuth; that path then either loads a discovery
 * document or builds endpoints from stored settings, sets the client ID and calls
 * initializeAuthRequest on the UI thread. From there a Custom Tab opens for the user to log in,
 * onActivityResult receives the code and exchangeAuthorizationCode swaps it for tokens. Worker
 * steps share one single-thread executor, so queued tasks run one at a time in submission order.
 * The request, client ID and tab intent sit in atomic references because both the UI thread and
 * the worker thread read and write them.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.binding.AppAuthFragmentBinding
import app.config.AppPreferences
import app.dao.AboSettingsDao
import app.ui.MessageHelper
import logging.Logger2
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

/**
 * Arguments passed to newInstance decide whether the fragment starts a login or only shows an
 * error dialog; the result goes back to the hosting activity through setResult and finish.
 */
@Suppress("TooManyFunctions")
class AppAuthFragment : BaseFragment() {
    /**
     * Obtained in onCreateView from the hosting activity; holds the AuthState that every later
     * step reads and replaces, so it must be set before any queued task runs.
     */
    private var authStateManager: AuthStateManager? = null

    /**
     * Null until recreateAuthorizationService runs; disposed in onDestroy and whenever a new
     * instance replaces it.
     */
    private var authService: AuthorizationService? = null

    /**
     * A single thread makes warmUpBrowser's task finish before doAuth runs when both are queued;
     * onStop shuts it down and onStart creates a new one.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Counted down once the tab intent is built (or skipped); doAuth blocks on it, and
     * warmUpBrowser replaces it with a fresh latch for each warm-up.
     */
    private var authIntentLatch = CountDownLatch(1)

    /**
     * Set by useStaticClientId before createAuthRequest reads it.
     */
    private val clientId = AtomicReference<String>()

    /**
     * Built in createAuthRequest and cleared whenever the service is recreated; warmUpBrowser and
     * doAuth read it from the worker thread.
     */
    private val authRequest = AtomicReference<AuthorizationRequest>()

    /**
     * Null until warmUpBrowser's task builds it; doAuth passes whatever is stored at that point.
     */
    private val customTabsIntent = AtomicReference<CustomTabsIntent>()

    /**
     * Handed to the AppAuth configuration as its browser matcher, so any installed browser may
     * open the login page.
     */
    private val connectionBuilder = AnyBrowserMatcher.INSTANCE

    /**
     * Used for both the authorization service and the discovery-document fetch.
     */
    private val httpConnectionBuilder = DefaultConnectionBuilder.INSTANCE

    private lateinit var binding: AppAuthFragmentBinding

    /**
     * Null until buildAuthConfig runs; the later steps return early or build a null request while
     * it is missing.
     */
    private var authConfig: OAuthConfiguration? = null

    /**
     * Read from the arguments in onCreateView; clickedIssueId is returned to the activity on
     * success, and the other three choose the error branch in onViewCreated.
     */
    private var clickedIssueId: String? = null
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null

    @MainThread
    private fun performTokenRequest(
        tokenRequest: TokenRequest,
        callback: AuthorizationService.TokenResponseCallback
    ) {
        // Logs the request object itself.
        Logger2.debug("OAuth -> performTokenRequest request=$tokenRequest")
        // A configured client secret takes precedence and is sent with HTTP Basic; otherwise the
        // method the AuthState derives is used.
        val authentication =

            if (authConfig?.authClientSecret != null) {
                Logger2.debug("OAuth -> performTokenRequest authClientSecret != null")
                ClientSecretBasic(authConfig?.authClientSecret!!)
            } else {
                try {
                    // Throws UnsupportedAuthenticationMethod when the stored state names a client
                    // authentication method the library cannot build.
                    authStateManager?.state?.clientAuthentication
                } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
                    Logger2.exception(
                        ex,
                        "OAuth -> Token request cannot be made, " +
                            "client authentication for the token endpoint could not be constructed"
                    )
                    null
                }
            }

        // With no authentication, no request is sent and the callback is not called.
        if (authentication != null) {
            authService?.performTokenRequest(tokenRequest, authentication, callback)
        }
    }

    /**
     * Creates a new instance of [AuthorizationService], releasing the previous instance if one
     * was previously set.
     */
    private fun recreateAuthorizationService() {
        Logger2.debug("OAuth -> recreateAuthorizationService")
        // Disposing releases the previous service's browser connection before it is replaced.
        if (authService != null) {
            Logger2.debug("OAuth -> Discarding existing AuthService instance")
            authService?.dispose()
        }
        authService = createAuthorizationService()
        // The old request and tab intent belong to the previous service, so both are cleared and
        // built again later.
        authRequest.set(null)
        customTabsIntent.set(null)
    }

    /**
     * Prepares the custom tabs intent for the authorization request in the background.
     */
    private fun warmUpBrowser() {
        try {
            val context = requireContext()
            // A fresh latch per warm-up lets each doAuth wait for the intent of the current
            // request.
            authIntentLatch = CountDownLatch(1)
            executor.execute {
                val request = authRequest.get()
                // isAdded guards against using a detached fragment, since this runs later on the
                // worker thread.
                if (isAdded && request != null) {
                    Logger2.debug("OAuth -> Warming up browser instance for auth request")
                    val intentBuilder = authService?.createCustomTabsIntentBuilder(request.toUri())
                    val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                        .setNavigationBarColor(ContextCompat.getColor(context, R.color.primary))
                        .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.primary_dark))
                        .build()
                    // These colours are registered for the dark colour scheme only.
                    intentBuilder?.setColorSchemeParams(
                        CustomTabsIntent.COLOR_SCHEME_DARK,
                        colorSchemeParams
                    )
                    intentBuilder?.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                    customTabsIntent.set(intentBuilder?.build())
                }
                // Counted down even when no intent was built, so doAuth never waits forever on a
                // missing request.
                authIntentLatch.countDown()
            }
        } catch (exception: Exception) {
            // Catches the IllegalStateException from requireContext when the fragment is detached,
            // so the task is never queued.
            Logger2.error("Oauth -> Exception during browser warmup: $exception")
        }
    }

    /**
     * pop back stack OR if backstack is empty, finish activity
     */
    private fun popBackStackOrFinish() {
        // If other fragments are stacked the login screen is removed; if it is the only one, the
        // hosting activity closes.
        val backStackEntryCount = requireActivity().supportFragmentManager.backStackEntryCount
        Logger2.debug("OAuth -> onNotAuthorized backStackEntryCount=$backStackEntryCount")
        if (backStackEntryCount > 0) {
            requireActivity().supportFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Initializes the authorization request configuration and builder.
     */
    private fun createAuthRequest() {
        Logger2.debug("OAuth -> Creating auth request")
        val authState = authStateManager?.state
        val endpointConfig = authState?.authorizationServiceConfiguration
        val clientConfig = authConfig
        val redirectUri = clientConfig?.redirectUrl

        // Without endpoints, client settings or a redirect URI, no builder is made and authRequest
        // becomes null.
        val builder = if (endpointConfig != null && clientConfig != null && redirectUri != null) {
            val clientId = clientId.get()
            // Response type code selects the authorization-code flow whose code is later exchanged
            // in exchangeAuthorizationCode.
            val responseType = "code"
            val parsedRedirectUri = Uri.parse(redirectUri)

            AuthorizationRequest.Builder(endpointConfig, clientId, responseType, parsedRedirectUri)
                .setScopes(authConfig?.scopes)
        } else {
            null
        }

        authRequest.set(
            builder?.build()
        )
        Logger2.debug("OAuth -> Created auth request: " + authRequest.get())
    }

    /**
     * Creates a configured authorization service.
     *
     * @return The configured authorization service.
     */
    private fun createAuthorizationService(): AuthorizationService {
        Logger2.debug("OAuth -> Creating authorization service")
        val builder = AppAuthConfiguration.Builder()
        builder.setBrowserMatcher(connectionBuilder)
        builder.setConnectionBuilder(httpConnectionBuilder)
        // requireContext throws if the fragment is no longer attached.
        return AuthorizationService(requireContext(), builder.build())
    }

    /**
     * Performs the authorization request, using a browser if not available in app.
     */
    @WorkerThread
    private fun doAuth() {
        Logger2.debug("OAuth -> doAuth")
        try {
            // Waits until warmUpBrowser's task has stored the custom tabs intent, so the login tab
            // uses the prepared colours.
            authIntentLatch.await()
        } catch (e: InterruptedException) {
            // When interrupted, the wait ends early and the login still starts with whatever
            // intent is stored.
            Logger2.warn("OAuth -> Interrupted while waiting for auth intent")
        }
        Logger2.debug("OAuth -> doAuth - waited for authIntentLatch")

        // request code checked in onActivityResult
        startActivityForResult(
            authService?.getAuthorizationRequestIntent(authRequest.get(), customTabsIntent.get()),
            3910
        )
    }

    /**
     * Exchanges the code, for the [TokenResponse] with the token endpoint, and
     * persists the resulting state.
     */
    @MainThread
    private fun exchangeAuthorizationCode(authorizationResponse: AuthorizationResponse) {
        Logger2.debug("OAuth -> exchangeAuthorizationCode")
        // The code-exchange request from AppAuth carries the code and the redirect URI of the
        // original authorization request.
        performTokenRequest(
            authorizationResponse.createTokenExchangeRequest(),
        ) { response, ex ->
            handleCodeExchangeResponse(
                response,
                ex
            )
        }
    }

    /**
     * Updates the auth state with the token response and continues accordingly.
     */
    @WorkerThread
    private fun handleCodeExchangeResponse(response: TokenResponse?, e: AuthorizationException?) {
        Logger2.debug("OAuth -> handleCodeExchangeResponse")
        val stateManager = authStateManager
        if (stateManager != null) {
            // Stores the tokens, or the error, in the persisted AuthState before checking the
            // result.
            stateManager.updateAfterTokenResponse(response, e)
            // isAuthorized becomes true only when the exchange delivered tokens; any other outcome
            // shows the login error and keeps the user on this screen until they confirm.
            if (stateManager.state?.isAuthorized == true) {
                onAuthorized()
            } else {
                onNotAuthorized(getString(R.string.error_verify_login_error), false)
            }
        }
    }

    /**
     * Stores the configuration retrieved from the discovery document.
     */
    @MainThread
    private fun handleConfigurationRetrievalResult(
        configuration: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?
    ) {
        Logger2.debug("OAuth -> handleConfigurationRetrievalResult")
        // A failed fetch shows a toast and stops the flow here, leaving the AuthState unchanged.
        if (configuration == null) {
            Logger2.exception(ex, "OAuth -> Failed to retrieve discovery document")
            showToast2("OAuth -> Failed to retrieve discovery document")
            return
        }

        Logger2.debug("OAuth -> Discovery document retrieved")
        // Replacing the state drops any earlier tokens and keeps only the new endpoint
        // configuration.
        authStateManager?.replaceState(
            AuthState(configuration)
        )

        // use static client ID by default
        executor.submit(
            Runnable {
                useStaticClientId()
            }
        )
    }

    /**
     * Initializes the authorization service configuration if necessary, either from the local
     * static values or by retrieving an OpenID discovery document.
     */
    @WorkerThread
    private fun initializeAppAuth() {
        Logger2.debug("OAuth -> Initializing AppAuth")
        // Runs before the early return, so a fresh service exists whichever branch follows.
        recreateAuthorizationService()
        // A configuration already held in the persisted AuthState skips both discovery and the
        // settings URLs.
        if (authStateManager?.state?.authorizationServiceConfiguration != null) {
            Logger2.debug("OAuth -> auth config already established")
            useStaticClientId()
            return
        }

        // Without a built configuration the flow stops silently.
        val config = authConfig ?: return
        // A discovery URI takes precedence over explicit endpoint URLs; the fetch answers through
        // handleConfigurationRetrievalResult.
        if (config.discoveryUri != null) {
            Logger2.debug("OAuth -> Retrieving OpenID discovery doc")
            val mDiscoveryUri = Uri.parse(config.discoveryUri)
            AuthorizationServiceConfiguration.fetchFromUrl(
                mDiscoveryUri,
                { configuration, ex -> handleConfigurationRetrievalResult(configuration, ex) },
                httpConnectionBuilder
            )
        } else {
            Logger2.debug("OAuth -> Creating auth config values from AboSettings")
            // All three URLs are required; if any is null only a toast is shown and the login
            // never starts.
            if(config.authLoginUrl == null || config.authTokenUrl == null || config.authLogoutUrl == null){
                showToast2("OAuth -> Failed to retrieve authLoginUrl or authTokenUrl or authLogoutUrl")
            }else {
                val mAuthorizationEndpoint = Uri.parse(config.authLoginUrl)
                val mTokenEndpoint = Uri.parse(config.authTokenUrl)
                val mEndSessionEndpoint = Uri.parse(config.authLogoutUrl)

                // The third argument, the registration endpoint, is left null because no dynamic
                // client registration is done.
                val serviceConfig = AuthorizationServiceConfiguration(
                    mAuthorizationEndpoint,
                    mTokenEndpoint,
                    null,
                    mEndSessionEndpoint
                )
                authStateManager?.replaceState(
                    AuthState(serviceConfig)
                )
                useStaticClientId()
            }
        }
    }

    @MainThread
    private fun initializeAuthRequest() {
        // Order matters: the request must exist before warmUpBrowser builds the tab intent from
        // its URI.
        createAuthRequest()
        warmUpBrowser()
        // A null state also takes the else branch, so onAuthorized runs and reports the missing
        // tokens as a login error.
        if (authStateManager?.state?.isAuthorized == false) {
            Logger2.debug("OAuth -> initializeAuthRequest - isAuthorized==false")
            // Queued after the warm-up task on the same single thread, so doAuth starts only after
            // the intent is built.
            executor.submit(Runnable { doAuth() })
        } else {
            Logger2.debug("OAuth -> initializeAuthRequest - isAuthorized==true")
            onAuthorized()
        }
    }

    @WorkerThread
    private fun useStaticClientId() {
        Logger2.debug("OAuth -> Using static client ID " + authConfig?.authClientId)
        clientId.set(authConfig?.authClientId)
        // Moves back to the UI thread because initializeAuthRequest is marked MainThread and
        // starts activities.
        requireActivity().runOnUiThread {
            initializeAuthRequest()
        }
    }

    @WorkerThread
    private fun buildAuthConfig() {
        // Each argument re-reads the settings through the DAO on this worker thread.
        authConfig = OAuthConfiguration(
            aboSettingsDao?.getAboSettings()?.oidcConfigUrl,
            aboSettingsDao?.getAboSettings()?.authClientId,
            aboSettingsDao?.getAboSettings()?.authClientSecret,
            aboSettingsDao?.getAboSettings()?.authLoginUrl,
            aboSettingsDao?.getAboSettings()?.authUrl,
            aboSettingsDao?.getAboSettings()?.authLogoutUrl,
            aboSettingsDao?.getAboSettings()?.authRefreshUrl,
            aboSettingsDao?.getAboSettings()?.redirectUrl,
            aboSettingsDao?.getAboSettings()?.scopes
        )

        // initialize
        executor.submit(
            Runnable {
                initializeAppAuth()
            }
        )
    }

    /**
     * Continues the authorization flow.
     * doAuth -> activity (user login) -> onAuthorized -> AboLogin -> activity (stop)
     */
    private fun onAuthorized() {
        Logger2.debug("OAuth -> onAuthorized")
        val authState = authStateManager?.state
        if (authState != null) {
            // These are read from the AuthState after the token exchange, or from an already
            // authorized stored state.
            val accessToken = authState.accessToken
            val refreshToken = authState.refreshToken
            val expirationDate = authState.accessTokenExpirationTime
            val idToken = authState.idToken

            // Tokens are logged only as empty or redacted, never in clear text.
            Logger2.debug("OAuth -> accessToken " + if (accessToken.isNullOrEmpty()) "<empty>" else "<redacted>")
            Logger2.debug("OAuth -> refreshToken " + if (refreshToken.isNullOrEmpty()) "<empty>" else "<redacted>")
            Logger2.debug("OAuth -> accessTokenExpirationTimeInMillis $expirationDate")
            Logger2.debug("OAuth -> idToken " + if (idToken.isNullOrEmpty()) "<empty>" else "<redacted>")

            // All of access token, refresh token and expiration time must be present; missing any
            // one of them is handled like a failed login.
            if (accessToken != null && !accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty() && expirationDate != null) {
                // Stored before the login call so the preferences hold the new tokens while that
                // call runs.
                preferencesHelper.setOauth2AccessToken(accessToken.trim())
                preferencesHelper.setOauth2RefreshToken(refreshToken)
                preferencesHelper.setOauth2AccessTokenExpirationDate(expirationDate)

                loginHelper.loginWithOAuthTokens(object : AboLoginManager.LoginView {
                    override fun getViewContext(): Context {
                        return requireActivity()
                    }

                    override fun showError(
                        aboResultCode: String,
                        customErrorMessage: String?,
                        customErrorCode: String?
                    ) {
                        Logger2.debug("OAuth -> onLoginError aboResultCode=$aboResultCode, customErrorCode=$customErrorCode, customerErrorMessage=$customErrorMessage")
                        // An empty or null server message falls back to the generic verification
                        // error text.
                        val customerErrorMessageToast = if (customErrorMessage.isNullOrEmpty()) {
                            getString(R.string.error_verify_login_error)
                        } else {
                            customErrorMessage
                        }
                        onNotAuthorized(customerErrorMessageToast, false)
                    }

                    override fun navigateToNextScreen() {
                        Logger2.debug("OAuth -> onLoginSucess")
                        // Assumes the host is a BaseActivity; the cast throws otherwise.
                        val baseActivity = requireActivity() as BaseActivity
                        baseActivity.unsubscribeFromAppState()
                        val resultData = Intent()
                        resultData.putExtra("BUNDLE_ISSUE_ID", clickedIssueId)
                        // result code of a successful login
                        requireActivity().setResult(3081, resultData)
                        requireActivity().finish()
                    }
                }, null, accessToken, refreshToken, expirationDate)


            } else {
                onNotAuthorized(getString(R.string.error_verify_login_error), false)
            }
        }
    }

    /**
     * Always clears both stored tokens first; with backToPrevious false and a null message nothing
     * else happens and the screen stays open.
     */
    private fun onNotAuthorized(message: String?, backToPrevious: Boolean) {
        Logger2.debug("OAuth -> onNotAuthorized")

        preferencesHelper.setOauth2AccessToken("")
        preferencesHelper.setOauth2RefreshToken("")

        if (backToPrevious) {
            popBackStackOrFinish()
        } else {
            if (message != null) {
                // The screen closes only after the user taps OK in the snackbar.
                MessageHelper.showSnackbarAction(
                    requireActivity(),
                    message,
                    R.string.ok
                ) { popBackStackOrFinish() }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.debug("OAuth -> onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=$data")

        // back button pressed
        if (resultCode == Activity.RESULT_CANCELED) {
            onNotAuthorized(null, true)
            return
        }

        // login page returned to app
        if (requestCode == 3910) {
            // A non-cancelled result for 3910 must carry data, or the non-null assertion throws.
            val authorizationResponse = AuthorizationResponse.fromIntent(data!!)
            val authorizationException = AuthorizationException.fromIntent(data)
            if (authorizationResponse != null || authorizationException != null) {
                authStateManager?.updateAfterAuthorization(authorizationResponse, authorizationException)
            }

            // Only a returned authorization code continues to the token exchange; an exception or
            // an empty response both end in the same error message.
            if (authorizationResponse?.authorizationCode != null) {
                // authorization code exchange is required
                authStateManager?.updateAfterAuthorization(authorizationResponse, authorizationException)
                exchangeAuthorizationCode(authorizationResponse)
            } else if (authorizationException != null) {
                onNotAuthorized(getString(R.string.error_verify_login_error), false)
            } else {
                onNotAuthorized(getString(R.string.error_verify_login_error), false)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_appauth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated queues work that reads the injected
        // fields.
        fragmentComponent.injectFragment(this)

        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AppAuthFragmentBinding.inflate(inflater, container, false)
        val bundle = arguments
        if (bundle != null) {
            // Keys match those written by newInstance; missing keys leave the fields null.
            clickedIssueId = bundle.getString("BUNDLE_ISSUE_ID")
            aboResultCode = bundle.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = bundle.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = bundle.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        }
        Logger2.info(
            "onCreateView: clickedIssueId=" + clickedIssueId +
                ", aboResultCode=" + aboResultCode +
                ", customerErrorMessage=" + customerErrorMessage +
                ", customerErrorCode=" + customerErrorCode
        )

        val activity = requireActivity()
        // Needs the activity, so it is set here rather than in a field initializer.
        authStateManager = AuthStateManager.getInstance(activity)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the service's browser binding; an earlier instance was already disposed when it
        // was replaced.
        authService?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // A shut-down executor rejects new tasks, so one stopped in onStop is replaced when the
        // fragment becomes visible again.
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
    }

    override fun onStop() {
        super.onStop()
        // shutdownNow interrupts a running task, such as doAuth waiting on the latch, and drops
        // tasks still queued.
        executor.shutdownNow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // no error => request auth
        if (customerErrorMessage.isNullOrEmpty() && aboResultCode.isNullOrEmpty()) {
            // buildConfig -> initialize -> createAuthRequest -> doAuth -> onAuthorized -> APIlogin -> onLoginError
            executor.submit(
                Runnable {
                    buildAuthConfig()
                }
            )
        } else {
            // error => show error message
            val errorMessage: String = when (aboResultCode) {
                "DENY" -> getString(R.string.native_auth_errorcode_deny)
                "ERROR", "AUTH_ERROR" -> getString(R.string.native_auth_errorcode_autherror)
                else -> ""
            }

            // Cleared so the stored values cannot lead to the error branch again for this
            // instance.
            aboResultCode = null
            customerErrorMessage = null
            customerErrorCode = null

            AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(errorMessage)
                .setPositiveButton(
                    R.string.ok
                ) { dialog, _ ->
                    executor.submit(
                        Runnable {
                            dialog.cancel()
                            popBackStackOrFinish()
                        }
                    )
                }
                .show()
        }
    }

    companion object {
        /**
         * Every value may be null; onViewCreated treats a null result code and message as a
         * request to start the login.
         */
        fun newInstance(issueId: String?, resultCode: String?, customerErrorMessage: String?, customerErrorCode: String?): AppAuthFragment {
            val fragment = AppAuthFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_ISSUE_ID", issueId)
            bundle.putString("BUNDLE_ABO_RESULTCODE", resultCode)
            bundle.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            bundle.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * This and the other injected fields are filled by injectFragment in onCreate and must not be
     * read before it.
     */
    @Inject
    lateinit var loginHelper: AboLoginManager

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var aboSettingsDao: AboSettingsDao

    @Inject
    lateinit var utils: DateHelper
}
