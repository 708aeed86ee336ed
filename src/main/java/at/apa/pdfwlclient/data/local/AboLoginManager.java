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

public class AboLoginManager {

    public interface LoginView {
        Context getViewContext();

        void showError(String customerErrorCode, @Nullable String customerErrorMessage, @Nullable String customerErrorIdentifier);

        void navigateToNextScreen();
    }

    private AppPreferences preferences;
    private BookmarkSync remoteStore;

    private AppConfig aboSettings;

    private DataManager aboRepository;
    private a7.c_2 loginDisposable;
    private a7.c_2 logoutDisposable;
    private a7.c_2 deviceLimitDisposable;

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
        final String username2 = username.trim();

        AboCredentials credentials = new AboCredentials();
        credentials.setUsername(username2);
        credentials.setAboDevMode(aboSettings.isAboDevMode());
        if (!TextUtils.isEmpty(oauth2RefreshToken)) {
            credentials.setRefreshToken(oauth2RefreshToken);
        } else {
            credentials.setPassword(password);
        }

        DisposeUtils.dispose(loginDisposable);
        loginDisposable = aboRepository.verifyUser(credentials, this)
                .A(io.reactivex.schedulers.Schedulers.io())
                .F(io.reactivex.schedulers.Schedulers.io())
                .j(this::storeAboUserInfo)
                .t(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .y(aboUserInfoResponse -> onVerifyUserResponse(credentials, loginView, username2, password, oauth2RefreshToken, aboUserInfoResponse), throwable -> onVerifyUserError(loginView, throwable));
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

        final String username2;
        if (username != null) {
            username2 = username.trim();
        } else {
            username2 = null;
        }

        AboCredentials credentials = new AboCredentials();
        credentials.setUsername(username2);
        credentials.setAboDevMode(aboSettings.isAboDevMode());
        credentials.setOauth2AccessTokenExpirationDateInMillis(expirationDateInMillis);
        credentials.setAccessToken(accessToken);
        credentials.setRefreshToken(refreshToken);

        DisposeUtils.dispose(loginDisposable);
        loginDisposable = aboRepository.verifyUser(credentials, this)
                .A(io.reactivex.schedulers.Schedulers.io())
                .F(io.reactivex.schedulers.Schedulers.io())
                .j(this::storeOAuthUserInfo)
                .t(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .y(aboUserInfoResponse -> onVerifyUserOAuthResponse(username2, username, credentials, loginView, aboUserInfoResponse), throwable -> onVerifyUserOAuthError(loginView, throwable));
    }

    public void loginWithStoredCredentials(LoginView loginView, AboCredentials credentials) {
        if (!StringUtils.isNullOrEmpty(credentials.getAccessToken())) {
            loginWithOAuthTokens(loginView, credentials.getUsername(), credentials.getAccessToken(), credentials.getRefreshToken(), credentials.getOauth2AccessTokenExpirationDateInMillis());
        } else {
            loginWithPassword(loginView, credentials.getUsername(), credentials.getPassword(), credentials.getRefreshToken());
        }
    }

    public void logoutUser() {
        DisposeUtils.dispose(logoutDisposable);

        AboCredentials credentials = buildStoredCredentials();

        logoutDisposable = aboRepository.logoutUser(credentials, true, this)
            .w(io.reactivex.schedulers.Schedulers.io())
            .y(io.reactivex.schedulers.Schedulers.io())
            .q(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .u(this::onLogoutComplete, this::onLogoutBackendError);
    }

    public void signOutFromAppAuth(Activity activity) {
        timber.log.Timber.w("OAuth -> signOutFromAppAuth");

        AuthStateManager authStateManager = AuthStateManager.Companion.getInstance(this.context);
        AuthState authState = authStateManager.getCurrent();

        if (authState.i()) {

            AuthorizationServiceConfiguration authServiceConfig = authState.c();
            if (authServiceConfig != null) {
                Uri endSessionEndpoint = authServiceConfig.c;

                if (endSessionEndpoint != null) {
                    timber.log.Timber.w("OAuth -> signOutFromAppAuth - signOutFromAppAuthChromeSession endSessionEndpoint=%s, authState=%s, isAuthorized=%s", endSessionEndpoint, authState, authState.i());

                    EndSessionRequest endSessionRequest = new EndSessionRequest.Builder(authServiceConfig)
                            .c(authState.f())
                            .d(Uri.parse(this.aboRepository.getAppSettings().getOAuthSettings().getRedirectUrl()))
                            .a();

                    AuthorizationService authorizationService = new AuthorizationService(activity);
                    Intent endSessionRequestIntent = authorizationService.e(endSessionRequest);

                    activity.startActivityForResult(endSessionRequestIntent, 3911);
                }
            }

            // clears local authState in AppAuth
            timber.log.Timber.w("OAuth -> signOutFromAppAuth - clearAppAuthLocalState");
            AuthState authState2 = new AuthState();
            if (authState.g() != null) {
                authState2.o(authState.g());
            }
            authStateManager.replace(authState2);
            timber.log.Timber.w("OAuth -> signOutFromAppAuth - clearAppAuthLocalState authState=%s, isAuthorized=%s", authState2, authState2.i());
        } else {
            timber.log.Timber.w("OAuth -> signOutFromAppAuth - no need, current state is not authorized");
        }
    }

    public void setLastUsername(String username) {
        preferences.setLastUsername(username);
    }

    public boolean isAboSessionActive() {
        return preferences.isAboSessionActive();
    }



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

    private void ensureAboDeviceLimit(LoginView loginView, AboCredentials credentials) {
        DisposeUtils.dispose(deviceLimitDisposable);
        deviceLimitDisposable = aboRepository.ensureAboDeviceLimit()
                .w(io.reactivex.schedulers.Schedulers.io())
                .y(io.reactivex.schedulers.Schedulers.io())
                .q(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .u(() -> onDeviceLimitCheckComplete(loginView, credentials), throwable -> onDeviceLimitCheckError(loginView, throwable));
    }

    private void handleAboResult(AboCredentials credentials, AboUserInfoResponse aboUserInfoResponse, LoginView loginView, Consumer<AboUserInfo> loginLocally) {
        String reason2 = (aboUserInfoResponse.getCustomerErrorMessage() == null) ? null : AppUtils.normalizeText(aboUserInfoResponse.getCustomerErrorMessage());

        timber.log.Timber.i("handleAboResult customerErrorMessage=%s", reason2);

        switch (aboUserInfoResponse.getAboResultCode()) {
            case "ALLOW":
            case "OK":
            case "OK_NOT_SUPPORTED":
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
                logoutUserLocally(false, false);
                loginView.showError(aboUserInfoResponse.getAboResultCode(), reason2, aboUserInfoResponse.getCustomerErrorCode());
                break;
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
        loginView.showError("ERROR", loginView.getViewContext().getString(R.string.error_verify_login_error), null);
    }

    private void onDeviceLimitConfirmed(LoginView loginView, AboCredentials credentials, DialogInterface dialog, int which) {
        ensureAboDeviceLimit(loginView, credentials);
        dialog.dismiss();
    }

    private void onDeviceLimitCancelled(LoginView loginView, String errorType, @Nullable String reason, @Nullable String reasonId, DialogInterface dialog, int which) {
        logoutUserLocally(false, false);
        dialog.cancel();
        loginView.showError(errorType, reason, reasonId);
    }

    private void onVerifyUserResponse(AboCredentials credentials, LoginView loginView, String username2, String password, String oauth2RefreshToken, AboUserInfoResponse aboUserInfoResponse) throws Exception {
        timber.log.Timber.d("verifyUserOnBackend - received %s", aboUserInfoResponse);

        preferences.setLastVerifyTime(System.currentTimeMillis());
        this.handleAboResult(credentials, aboUserInfoResponse, loginView, aboUserInfo -> handleDefaultLoginInfo(username2, password, oauth2RefreshToken, aboUserInfo));
    }

    private void handleDefaultLoginInfo(String username2, String password, String oauth2RefreshToken, AboUserInfo aboUserInfo) {
        loginUserLocally(username2, password, oauth2RefreshToken, true);
    }

    private void onVerifyUserError(LoginView loginView, Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "verifyUserOnBackend: There was an error");

        preferences.setLastVerifyTime(System.currentTimeMillis());

        logoutUserLocally(false, false);
        loginView.showError("ERROR", loginView.getViewContext().getString(R.string.error_verify_login_error),
                null);
    }

    private void storeAboUserInfo(AboUserInfoResponse aboUserInfoResponse) throws Exception {
        AboUserInfo aboUserInfo = aboUserInfoResponse.getAboUserInfo();
        if (aboUserInfo != null && aboUserInfoResponse.getAboResultCode().equals("ALLOW")) {

            timber.log.Timber.d("Inserting abo user info into database. Abo user info: %s", aboUserInfo);
            userInfoDao.insert(aboUserInfo);
        }
    }

    private void onVerifyUserOAuthResponse(String username2, String username, AboCredentials credentials, LoginView loginView, AboUserInfoResponse aboUserInfoResponse) throws Exception {
        timber.log.Timber.d("verifyUserOnBackendOAuth - received %s", aboUserInfoResponse);

        preferences.setLastVerifyTime(System.currentTimeMillis());

        final String defaultLoginUsername;
        if (username2 == null && aboUserInfoResponse.getAboUserInfo() != null && !StringUtils.isNullOrEmpty(aboUserInfoResponse.getAboUserInfo().getUsername())) {
            defaultLoginUsername = aboUserInfoResponse.getAboUserInfo().getUsername();
        } else {
            defaultLoginUsername = username;
        }

        this.handleAboResult(credentials, aboUserInfoResponse, loginView, aboUserInfo -> loginLocallyFromOAuthUser(defaultLoginUsername, credentials, aboUserInfo));
    }

    private void loginLocallyFromOAuthUser(String defaultLoginUsername, AboCredentials credentials, AboUserInfo aboUserInfo) {
        loginUserLocallyFromOAuth(defaultLoginUsername, credentials, true);
    }

    private void onVerifyUserOAuthError(LoginView loginView, Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "verifyUserOnBackendOAuth: There was an error");

        preferences.setLastVerifyTime(System.currentTimeMillis());

        logoutUserLocally(false, false);
        loginView.showError("ERROR", loginView.getViewContext().getString(R.string.error_verify_login_error),
                null);
    }

    private void storeOAuthUserInfo(AboUserInfoResponse aboUserInfoResponse) throws Exception {
        AboUserInfo aboUserInfo = aboUserInfoResponse.getAboUserInfo();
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
        timber.log.Timber.e(throwable, "logoutUserOnBackend: There was an error");

        // delete credentials from local storage
        logoutUserLocally(true, true);
    }

    private void saveLoggedInSession(String username2, boolean storePlaintextCredentials) {
        final String companyAbo;
        if (username2.contains("|")) {
            int splitIndex = username2.indexOf("|");
            companyAbo = username2.substring(splitIndex + 1, username2.length());
        } else {
            companyAbo = "";
        }

        preferences.setCompanyAbo(companyAbo);
        preferences.setUsername(username2);

        if (storePlaintextCredentials) {
            preferences.setCredentialsStored(true);

            remoteStore.onUserLoggedIn(username2);
        }

        statisticsTracker.setUserProperty("userLoggedIn", "true");
        statisticsTracker.trackEvent(TrackingEvent.UserLogin);

        loginStateStore.post(MessageBus.LOGIN);
        sessionStateHolder.post(WebViewWidgetsReloadBus.RELOAD);
        profileStateStore.post(RssWidgetsReloadBus.RELOAD);
        offerStateStore.post(PodcastWidgetsReloadBus.RELOAD);
    }

    // returns credentials as an object
    public AboCredentials buildStoredCredentials() {
        AboCredentials credentials = new AboCredentials();
        credentials.setUsername(this.getStoredUsername());
        credentials.setAboDevMode(aboSettings.isAboDevMode());

        if (!TextUtils.isEmpty(preferences.getOAuthAccessToken())) {
            credentials.setAccessToken(preferences.getOAuthAccessToken());
            credentials.setRefreshToken(preferences.getOAuthRefreshToken());
            credentials.setOauth2AccessTokenExpirationDateInMillis(preferences.getOAuthAccessTokenExpiration());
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
        return preferences.getUsername();
    }

    // retrieves the password from the preferences
    public String getStoredPassword() {
        return preferences.getPassword();
    }

    // retrieves the refresh token from the preferences
    public String getStoredRefreshToken() {
        return preferences.getRefreshToken();
    }

    public void loginUserLocally(String username, String password, String oauth2RefreshToken, boolean storePlaintextCredentials) {
        timber.log.Timber.d("loginUserLocallyDefault");
        preferences.setPassword(password);
        preferences.setRefreshToken(oauth2RefreshToken);

        saveLoggedInSession(username, storePlaintextCredentials);
    }

    public void loginUserLocallyFromOAuth(String username, AboCredentials credentials, boolean storePlaintextCredentials) {
        timber.log.Timber.d("loginUserLocallyFromOAuth");
        preferences.setOAuthRefreshToken(credentials.getRefreshToken());
        preferences.setOAuthAccessToken(credentials.getAccessToken());
        preferences.setOAuthAccessTokenExpiration(credentials.getOauth2AccessTokenExpirationDateInMillis());

        saveLoggedInSession(username, storePlaintextCredentials);
    }

    public void logoutUserLocally(boolean sendAnalyticsEvent, boolean sendGlobalEvent) {
        timber.log.Timber.d("logoutUserLocally(sendStatisticEvent:%s, sendLogoutMessage:%s)", sendAnalyticsEvent, sendGlobalEvent);

        remoteStore.onUserLoggedOut(getStoredUsername());

        preferences.setCredentialsStored(false);
        preferences.setUsername("");
        preferences.setCompanyAbo("");
        preferences.setPassword("");
        preferences.setRefreshToken("");

        preferences.setOAuthAccessToken("");
        preferences.setOAuthRefreshToken("");
        preferences.setOAuthAccessTokenExpiration(0L);
        preferences.clearAboState();

        // reset lastUpdated
        preferences.setLastUpdated(0L);

        statisticsTracker.setUserProperty("userLoggedIn", "false");
        if (sendAnalyticsEvent) {
            statisticsTracker.trackEvent(TrackingEvent.UserLogout);
        }

        if (sendGlobalEvent) {
            loginStateStore.post(MessageBus.LOGOUT_WITH_MESSAGE);
        } else {
            loginStateStore.post(MessageBus.LOGOUT_WITHOUT_MESSAGE);
        }

        sessionStateHolder.post(WebViewWidgetsReloadBus.RELOAD);
        profileStateStore.post(RssWidgetsReloadBus.RELOAD);
        offerStateStore.post(PodcastWidgetsReloadBus.RELOAD);
    }

    public boolean hasStoredUsername() {
        return !TextUtils.isEmpty(getStoredUsername());
    }

}
