/*
 * Handles subscription login and logout. Credentials are built from a password, a refresh token or
 * OAuth tokens and checked with DataManager.verifyLogin on an IO thread. The result code is then
 * handled on the main thread: on success the credentials go into AppPreferences and login and
 * widget-reload messages are posted on the buses. Denial codes clear local state and report to the
 * LoginView. A device-limit denial opens a dialog; if the user confirms, ensureAboDeviceLimit runs
 * and login is retried with the same credentials. Each async flow keeps one Disposable, which is
 * disposed before a new request starts, so only the latest request delivers results.
 */
package at.apa.pdfwlclient.data.local;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;

import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboUserInfo;
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.MessageBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.WebViewWidgetsReloadBus;

import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import app.dao.AboUserInfoDao;

import app.auth.AuthStateManager;

/**
 * Every result callback runs on the main thread because each chain ends with
 * observeOn(AndroidSchedulers.mainThread()). The LoginView is held only by the lambdas of a
 * running chain, never in a field.
 */
public class AboLoginManager {

    /**
     * Implemented by the screen that starts a login. getViewContext supplies the context for the
     * device-limit dialog and for error string lookups.
     */
    public interface LoginView {
        Context getViewContext();

        /**
         * The first argument is either a backend result code such as DENY or the literal "ERROR"
         * used for local and network failures. The message and identifier may be null.
         */
        void showError(String customerErrorCode, @Nullable String customerErrorMessage, @Nullable String customerErrorIdentifier);

        void navigateToNextScreen();
    }

    private AppPreferences preferences;
    private BookmarkSync remoteStore;

    private AppConfig aboSettings;

    private DataManager aboRepository;
    /**
     * Both loginWithPassword and loginWithOAuthTokens use this one field, so starting either login
     * disposes a pending login of the other kind.
     */
    private io.reactivex.disposables.Disposable loginDisposable;
    private io.reactivex.disposables.Disposable logoutDisposable;
    /**
     * This is separate from loginDisposable, so the device-limit call and the retry login it
     * triggers do not cancel each other.
     */
    private io.reactivex.disposables.Disposable deviceLimitDisposable;

    /**
     * Used only to look up the AuthStateManager instance in signOutFromAppAuth.
     */
    private Context context;

    private StatisticsManager statisticsTracker;

    private MessageBus loginStateStore;

    private WebViewWidgetsReloadBus sessionStateHolder;
    private RssWidgetsReloadBus profileStateStore;
    private PodcastWidgetsReloadBus offerStateStore;

    private AboUserInfoDao userInfoDao;

    public AboLoginManager(Context context, DataManager aboRepository, StatisticsManager statisticsTracker, AppPreferences preferences, AppConfig aboSettings,
                           BookmarkSync remoteStore, MessageBus loginStateStore, DeviceHelper deviceHelper,
                           RssWidgetsReloadBus profileStateStore, PodcastWidgetsReloadBus offerStateStore, WebViewWidgetsReloadBus sessionStateHolder,
                           AboUserInfoDao userInfoDao) {
        this.aboRepository = aboRepository;
        this.context = context;
        this.aboSettings = aboSettings;
        this.preferences = preferences;
        this.remoteStore = remoteStore;
        this.statisticsTracker = statisticsTracker;
        this.loginStateStore = loginStateStore;
        this.sessionStateHolder = sessionStateHolder;
        this.profileStateStore = profileStateStore;
        this.offerStateStore = offerStateStore;
        this.userInfoDao = userInfoDao;
    }


    // USER ACTIONS

    /**
     * This function starts the login process.
     *
     * @param username           username
     * @param password           password, used when no refresh token is given
     * @param oauth2RefreshToken refresh token
     */
    public void loginWithPassword(LoginView loginView, final String username, final String password, final String oauth2RefreshToken) {
        // Unlike the OAuth path, username must not be null here, because trim is called on it
        // directly.
        final String username2 = username.trim();

        AboCredentials credentials = new AboCredentials();
        credentials.setUsername(username2);
        credentials.setAboDevMode(aboSettings.getAboDevMode());
        // A non-empty refresh token takes precedence, and the password is then never set on the
        // credentials. For example, password "x" with token "t" sends only "t".
        if (!TextUtils.isEmpty(oauth2RefreshToken)) {
            credentials.setRefreshToken(oauth2RefreshToken);
        } else {
            credentials.setPassword(password);
        }

        // Disposing first means a response from an earlier login attempt can no longer reach the
        // callbacks below.
        DisposeUtils.dispose(loginDisposable);
        loginDisposable = aboRepository.verifyLogin(credentials, this)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(this::storeAboUserInfo)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aboUserInfoResponse -> onVerifyUserResponse(credentials, loginView, username2, password, oauth2RefreshToken, aboUserInfoResponse), throwable -> onVerifyUserError(loginView, throwable));
    }

    /**
     * This function starts the login process.
     *
     * @param username  username, may be null
     * @param accessToken access token
     * @param refreshToken refresh token
     * @param expirationDateInMillis access token expiration date in millis
     */
    public void loginWithOAuthTokens(LoginView loginView, final String username, final String accessToken, final String refreshToken, final long expirationDateInMillis) {

        // A null username is kept as null; onVerifyUserOAuthResponse may then fill it from the
        // backend's user info.
        final String username2;
        if (username != null) {
            username2 = username.trim();
        } else {
            username2 = null;
        }

        AboCredentials credentials = new AboCredentials();
        credentials.setUsername(username2);
        credentials.setAboDevMode(aboSettings.getAboDevMode());
        // All three token fields are copied as given, even when empty, so the backend receives the
        // full token set.
        credentials.setOauth2AccessTokenExpirationDateInMillis(expirationDateInMillis);
        credentials.setAccessToken(accessToken);
        credentials.setRefreshToken(refreshToken);

        DisposeUtils.dispose(loginDisposable);
        loginDisposable = aboRepository.verifyLogin(credentials, this)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(this::storeOAuthUserInfo)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aboUserInfoResponse -> onVerifyUserOAuthResponse(username2, username, credentials, loginView, aboUserInfoResponse), throwable -> onVerifyUserOAuthError(loginView, throwable));
    }

    /**
     * A non-empty stored access token selects the OAuth path. Otherwise the password path is
     * taken, which in turn prefers the refresh token over the password.
     */
    public void loginWithStoredCredentials(LoginView loginView, AboCredentials credentials) {
        if (!StringUtils.isNullOrEmpty(credentials.getAccessToken())) {
            loginWithOAuthTokens(loginView, credentials.getUsername(), credentials.getAccessToken(), credentials.getRefreshToken(), credentials.getOauth2AccessTokenExpirationDateInMillis());
        } else {
            loginWithPassword(loginView, credentials.getUsername(), credentials.getPassword(), credentials.getRefreshToken());
        }
    }

    public void logoutUser() {
        DisposeUtils.dispose(logoutDisposable);

        // The credentials are read before the request starts, because both logout callbacks clear
        // the preferences they come from.
        AboCredentials credentials = buildStoredCredentials();

        // Success and error both end in logoutUserLocally(true, true), so the local sign-out
        // happens even when the backend call fails.
        logoutDisposable = aboRepository.logout(credentials, true, this)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onLogoutComplete, this::onLogoutBackendError);
    }

    public void signOutFromAppAuth(Activity activity) {
        timber.log.Timber.w("OAuth -> signOutFromAppAuth");

        AuthStateManager authStateManager = AuthStateManager.Companion.getInstance(this.context);
        AuthState authState = authStateManager.getState();

        // An unauthorized state skips both the browser end-session request and the reset of the
        // local state.
        if (authState.isAuthorized()) {

            AuthorizationServiceConfiguration authServiceConfig = authState.getAuthorizationServiceConfiguration();
            if (authServiceConfig != null) {
                Uri endSessionEndpoint = authServiceConfig.endSessionEndpoint;

                if (endSessionEndpoint != null) {
                    timber.log.Timber.w("OAuth -> signOutFromAppAuth - signOutFromAppAuthChromeSession endSessionEndpoint=%s, authState=%s, isAuthorized=%s", endSessionEndpoint, authState, authState.isAuthorized());

                    // The ID token hint and the post-logout redirect URI from the subscription
                    // settings go into the end-session request for the provider's endpoint.
                    EndSessionRequest endSessionRequest = new EndSessionRequest.Builder(authServiceConfig)
                            .setIdTokenHint(authState.getIdToken())
                            .setPostLogoutRedirectUri(Uri.parse(this.aboRepository.getBookmarkStorage().getAboSettings().getRedirectUrl()))
                            .build();

                    AuthorizationService authorizationService = new AuthorizationService(activity);
                    Intent endSessionRequestIntent = authorizationService.getEndSessionRequestIntent(endSessionRequest);

                    // The calling activity receives the end-session result under request code 3911
                    // in onActivityResult. The AuthorizationService is disposed right after the
                    // intent is launched.
                    activity.startActivityForResult(endSessionRequestIntent, 3911);
                    authorizationService.dispose();
                }
            }

            // clears local authState in AppAuth
            timber.log.Timber.w("OAuth -> signOutFromAppAuth - clearAppAuthLocalState");
            // The fresh AuthState keeps only the last client registration response, so the
            // registration survives while the tokens and authorization are dropped. replaceState
            // stores this as the current state.
            AuthState authState2 = new AuthState();
            if (authState.getLastRegistrationResponse() != null) {
                authState2.update(authState.getLastRegistrationResponse());
            }
            authStateManager.replaceState(authState2);
            timber.log.Timber.w("OAuth -> signOutFromAppAuth - clearAppAuthLocalState authState=%s, isAuthorized=%s", authState2, authState2.isAuthorized());
        } else {
            timber.log.Timber.w("OAuth -> signOutFromAppAuth - no need, current state is not authorized");
        }
    }

    /**
     * Writes through setTokenSso, which is a different preference from getAboNumber, the one
     * getStoredUsername reads.
     */
    public void setLastUsername(String username) {
        preferences.setTokenSso(username);
    }

    /**
     * The flag becomes true only in saveLoggedInSession when storePlaintextCredentials is set, and
     * false in logoutUserLocally.
     */
    public boolean isAboSessionActive() {
        return preferences.isAboAccountValid();
    }



    /**
     * The dialog cannot be cancelled, so the user must choose. OK frees a device slot and retries
     * the login; No logs out silently and reports the original denial code and message.
     */
    private void showDeviceLimitDialog(LoginView loginView, AboCredentials credentials, String errorType, @Nullable String reason, @Nullable String errorCode) {
        DialogInterface.OnClickListener okClickListener = (dialog, which) -> onDeviceLimitConfirmed(loginView, credentials, dialog, which);
        DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> onDeviceLimitCancelled(loginView, errorType, reason, errorCode, dialog, which);

        final AlertDialog dialog = new AlertDialog.Builder(loginView.getViewContext(), R.style.AppCompatAlertDialogStyle)
                .setMessage(loginView.getViewContext().getString(R.string.error_subscriptionusedontoomanydevices))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, okClickListener)
                .setNegativeButton(R.string.no, cancelClickListener)
                .create();

        dialog.show();
    }

    /**
     * ensureAboDeviceLimit completes without a value. Only completion or an error matters here.
     */
    private void ensureAboDeviceLimit(LoginView loginView, AboCredentials credentials) {
        DisposeUtils.dispose(deviceLimitDisposable);
        deviceLimitDisposable = aboRepository.ensureAboDeviceLimit()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> onDeviceLimitCheckComplete(loginView, credentials), throwable -> onDeviceLimitCheckError(loginView, throwable));
    }

    private void handleAboResult(AboCredentials credentials, AboUserInfoResponse aboUserInfoResponse, LoginView loginView, Consumer<AboUserInfo> loginLocally) {
        // The backend message may be wrapped in CDATA and is unwrapped before it is logged or
        // shown. A null message stays null.
        String reason2 = (aboUserInfoResponse.getCustomerErrorMessage() == null) ? null : AppUtils.stripCdata(aboUserInfoResponse.getCustomerErrorMessage());

        timber.log.Timber.i("handleAboResult customerErrorMessage=%s", reason2);

        // Switching on a String calls hashCode on the result code, so a null code throws
        // NullPointerException inside the success callback.
        switch (aboUserInfoResponse.getAboResultCode()) {
            case "ALLOW":
            case "OK":
            case "OK_NOT_SUPPORTED":
                // The local login runs before navigation, so the preferences and bus messages are
                // in place before the next screen starts.
                loginLocally.accept(aboUserInfoResponse.getAboUserInfo());
                loginView.navigateToNextScreen();
                break;
            case "DENY_DEVICE_LIMIT":
                showDeviceLimitDialog(loginView, credentials, aboUserInfoResponse.getAboResultCode(), reason2, aboUserInfoResponse.getCustomerErrorCode());
                break;
            case "DENY":
            case "DENY_OR_AUTH_ERROR":
            case "AUTH_ERROR":
            case "ERROR":
                // A silent local logout: no analytics event, and MESSAGE_SILENT_LOGOUT instead of
                // MESSAGE_LOGOUT.
                logoutUserLocally(false, false);
                loginView.showError(aboUserInfoResponse.getAboResultCode(), reason2, aboUserInfoResponse.getCustomerErrorCode());
                break;
            // For an unknown code the view gets neither navigation nor an error callback.
            default:
                // Unknown result code, nothing to do
        }
    }

    private void onDeviceLimitCheckComplete(LoginView loginView, AboCredentials credentials) throws Exception {
        timber.log.Timber.d("ensureAboDeviceLimit - onComplete");
        // Login again
        loginWithStoredCredentials(loginView, credentials);
    }

    private static void onDeviceLimitCheckError(LoginView loginView, Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "ensureAboDeviceLimit: There was an error");
        // Shows a fixed localized message instead of the throwable's text, with no identifier.
        loginView.showError("ERROR", loginView.getViewContext().getString(R.string.error_verify_login_error), null);
    }

    private void onDeviceLimitConfirmed(LoginView loginView, AboCredentials credentials, DialogInterface dialog, int which) {
        ensureAboDeviceLimit(loginView, credentials);
        // The device-limit request is started before the dialog is dismissed, and its result
        // arrives later through deviceLimitDisposable.
        dialog.dismiss();
    }

    private void onDeviceLimitCancelled(LoginView loginView, String errorType, @Nullable String reason, @Nullable String reasonId, DialogInterface dialog, int which) {
        logoutUserLocally(false, false);
        // Local state is cleared before the error is shown, so the view sees a logged-out state
        // when it reacts.
        dialog.cancel();
        loginView.showError(errorType, reason, reasonId);
    }

    private void onVerifyUserResponse(AboCredentials credentials, LoginView loginView, String username2, String password, String oauth2RefreshToken, AboUserInfoResponse aboUserInfoResponse) throws Exception {
        timber.log.Timber.d("verifyUserOnBackend - received %s", aboUserInfoResponse);

        // The time of the verify call is recorded on success and on error alike, so it tracks the
        // last attempt, not the last success.
        preferences.setLastVerifyLoginCall(System.currentTimeMillis());
        this.handleAboResult(credentials, aboUserInfoResponse, loginView, aboUserInfo -> handleDefaultLoginInfo(username2, password, oauth2RefreshToken, aboUserInfo));
    }

    /**
     * Stores the password and refresh token exactly as entered; the backend's user info is not
     * used on this path.
     */
    private void handleDefaultLoginInfo(String username2, String password, String oauth2RefreshToken, AboUserInfo aboUserInfo) {
        loginUserLocally(username2, password, oauth2RefreshToken, true);
    }

    private void onVerifyUserError(LoginView loginView, Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "verifyUserOnBackend: There was an error");

        preferences.setLastVerifyLoginCall(System.currentTimeMillis());

        logoutUserLocally(false, false);
        // Any failure of the verify request, network or parsing, is reported as the generic
        // "ERROR" code with a localized message.
        loginView.showError("ERROR", loginView.getViewContext().getString(R.string.error_verify_login_error),
                null);
    }

    /**
     * Only ALLOW stores user info. OK and OK_NOT_SUPPORTED log the user in without inserting a
     * row.
     */
    private void storeAboUserInfo(AboUserInfoResponse aboUserInfoResponse) throws Exception {
        AboUserInfo aboUserInfo = aboUserInfoResponse.getAboUserInfo();
        if (aboUserInfo != null && aboUserInfoResponse.getAboResultCode().equals("ALLOW")) {

            timber.log.Timber.d("Inserting abo user info into database. Abo user info: %s", aboUserInfo);
            userInfoDao.insert(aboUserInfo);
        }
    }

    private void onVerifyUserOAuthResponse(String username2, String username, AboCredentials credentials, LoginView loginView, AboUserInfoResponse aboUserInfoResponse) throws Exception {
        timber.log.Timber.d("verifyUserOnBackendOAuth - received %s", aboUserInfoResponse);

        preferences.setLastVerifyLoginCall(System.currentTimeMillis());

        final String defaultLoginUsername;
        // If no username was given and the backend returns, say, "abc", then "abc" is used. If the
        // backend username is missing or empty, "" is used, because saveLoggedInSession needs a
        // non-null value.
        if (username2 == null && aboUserInfoResponse.getAboUserInfo() != null && !StringUtils.isNullOrEmpty(aboUserInfoResponse.getAboUserInfo().getUsername())) {
            defaultLoginUsername = aboUserInfoResponse.getAboUserInfo().getUsername();
        } else {
            defaultLoginUsername = username2 != null ? username2 : "";
        }

        this.handleAboResult(credentials, aboUserInfoResponse, loginView, aboUserInfo -> loginLocallyFromOAuthUser(defaultLoginUsername, credentials, aboUserInfo));
    }

    private void loginLocallyFromOAuthUser(String defaultLoginUsername, AboCredentials credentials, AboUserInfo aboUserInfo) {
        // The OAuth tokens stored come from the credentials that were sent, not from the backend
        // response.
        loginUserLocallyFromOAuth(defaultLoginUsername, credentials, true);
    }

    private void onVerifyUserOAuthError(LoginView loginView, Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "verifyUserOnBackendOAuth: There was an error");

        // As on the password path, a failed OAuth verification still updates the last-call
        // timestamp before the local logout.
        preferences.setLastVerifyLoginCall(System.currentTimeMillis());

        logoutUserLocally(false, false);
        loginView.showError("ERROR", loginView.getViewContext().getString(R.string.error_verify_login_error),
                null);
    }

    private void storeOAuthUserInfo(AboUserInfoResponse aboUserInfoResponse) throws Exception {
        AboUserInfo aboUserInfo = aboUserInfoResponse.getAboUserInfo();
        // Same rule as the password path: user info is inserted only on ALLOW, and the insert runs
        // on the IO thread.
        if (aboUserInfo != null && aboUserInfoResponse.getAboResultCode().equals("ALLOW")) {

            timber.log.Timber.d("Inserting abo user info into database. Abo user info: %s", aboUserInfo);
            userInfoDao.insert(aboUserInfo);
        }
    }

    private void onLogoutComplete() throws Exception {
        timber.log.Timber.d("logoutUserOnBackend - onComplete");

        // delete credentials from local storage
        logoutUserLocally(true, true);
    }

    private void onLogoutBackendError(Throwable throwable) throws Exception {
        // The backend error is only logged; local state is cleared all the same.
        timber.log.Timber.e(throwable, "logoutUserOnBackend: There was an error");

        // delete credentials from local storage
        logoutUserLocally(true, true);
    }

    private void saveLoggedInSession(String username2, boolean storePlaintextCredentials) {
        final String companyAbo;
        // Only the first "|" splits the value. "123|ab" gives "ab", "a|b|c" gives "b|c", and a
        // value without "|" gives "".
        if (username2.contains("|")) {
            int splitIndex = username2.indexOf("|");
            companyAbo = username2.substring(splitIndex + 1, username2.length());
        } else {
            companyAbo = "";
        }

        preferences.setAboRoot(companyAbo);
        // The whole username, including any part after "|", is stored as the subscription number,
        // and getStoredUsername later reads it back.
        preferences.setAboNumber(username2);

        // Every caller in this class passes true. When false, neither the account-valid flag nor
        // device registration is set, yet the login messages are still sent.
        if (storePlaintextCredentials) {
            preferences.setAboAccountValid(true);

            remoteStore.registerDevice(username2);
        }

        statisticsTracker.propagateParameter("userLoggedIn", "true");
        statisticsTracker.logEvent(TrackingEvent.UserLogin);

        // Widget reload messages go out after the login message, so the dashboard widgets are
        // rebuilt for the new session.
        loginStateStore.send(MessageBus.MESSAGE_LOGIN);
        sessionStateHolder.send(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS);
        profileStateStore.send(RssWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_RSSWIDGETS);
        offerStateStore.send(PodcastWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_PODCASTWIDGETS);
    }

    // returns credentials as an object
    public AboCredentials buildStoredCredentials() {
        AboCredentials credentials = new AboCredentials();
        credentials.setUsername(this.getStoredUsername());
        credentials.setAboDevMode(aboSettings.getAboDevMode());

        // The priority matches loginWithStoredCredentials: a stored access token first, then a
        // stored refresh token, and the password only when both are empty.
        if (!TextUtils.isEmpty(preferences.getOauth2AccessToken())) {
            credentials.setAccessToken(preferences.getOauth2AccessToken());
            credentials.setRefreshToken(preferences.getOauth2RefreshToken());
            credentials.setOauth2AccessTokenExpirationDateInMillis(preferences.getOauth2AccessTokenExpirationDate());
        } else {
            if (!TextUtils.isEmpty(this.getStoredRefreshToken())) {
                credentials.setRefreshToken(this.getStoredRefreshToken());
            } else {
                credentials.setPassword(this.getStoredPassword());
            }
        }

        return credentials;
    }

    // retrieves the username from the preferences
    public String getStoredUsername() {
        return preferences.getAboNumber();
    }

    // retrieves the password from the preferences
    public String getStoredPassword() {
        return preferences.getAboPassword();
    }

    // retrieves the refresh token from the preferences
    public String getStoredRefreshToken() {
        return preferences.getRefreshToken();
    }

    /**
     * Both values are written as given, even when empty, which replaces any earlier refresh token
     * or password.
     */
    public void loginUserLocally(String username, String password, String oauth2RefreshToken, boolean storePlaintextCredentials) {
        timber.log.Timber.d("loginUserLocallyDefault");
        preferences.setAboPassword(password);
        preferences.setRefreshToken(oauth2RefreshToken);

        saveLoggedInSession(username, storePlaintextCredentials);
    }

    public void loginUserLocallyFromOAuth(String username, AboCredentials credentials, boolean storePlaintextCredentials) {
        timber.log.Timber.d("loginUserLocallyFromOAuth");
        // Only the OAuth preference keys are written. The password and refresh-token keys used by
        // the password path keep their earlier values.
        preferences.setOauth2RefreshToken(credentials.getRefreshToken());
        preferences.setOauth2AccessToken(credentials.getAccessToken());
        preferences.setOauth2AccessTokenExpirationDate(credentials.getOauth2AccessTokenExpirationDateInMillis());

        saveLoggedInSession(username, storePlaintextCredentials);
    }

    public void logoutUserLocally(boolean sendAnalyticsEvent, boolean sendGlobalEvent) {
        timber.log.Timber.d("logoutUserLocally(sendStatisticEvent:%s, sendLogoutMessage:%s)", sendAnalyticsEvent, sendGlobalEvent);

        // Device unregistration runs before the username is blanked, because it reads the stored
        // username.
        remoteStore.unregisterDevice(getStoredUsername());

        preferences.setAboAccountValid(false);
        preferences.setAboNumber("");
        preferences.setAboRoot("");
        preferences.setAboPassword("");
        preferences.setRefreshToken("");

        // The OAuth tokens are cleared as well, so a later buildStoredCredentials falls back to an
        // empty password with no token.
        preferences.setOauth2AccessToken("");
        preferences.setOauth2RefreshToken("");
        preferences.setOauth2AccessTokenExpirationDate(0L);
        preferences.clearPremiumContentTypes();

        // reset lastUpdated
        preferences.setLastStartApp(0L);

        // The logged-in parameter is always reset; only the logout event depends on
        // sendAnalyticsEvent.
        statisticsTracker.propagateParameter("userLoggedIn", "false");
        if (sendAnalyticsEvent) {
            statisticsTracker.logEvent(TrackingEvent.UserLogout);
        }

        // Backend logouts send MESSAGE_LOGOUT. Failed or denied logins send MESSAGE_SILENT_LOGOUT,
        // so listeners can tell the two apart.
        if (sendGlobalEvent) {
            loginStateStore.send(MessageBus.MESSAGE_LOGOUT);
        } else {
            loginStateStore.send(MessageBus.MESSAGE_SILENT_LOGOUT);
        }

        sessionStateHolder.send(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS);
        profileStateStore.send(RssWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_RSSWIDGETS);
        offerStateStore.send(PodcastWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_PODCASTWIDGETS);
    }

    /**
     * True when getAboNumber holds a non-empty value; logoutUserLocally resets it to "".
     */
    public boolean hasStoredUsername() {
        return !TextUtils.isEmpty(getStoredUsername());
    }

}
