/*
 * Gives the app one entry point for backend calls, OAuth2 token renewal, remote logging, local
 * bookmarks and issue deletion, returning RxJava types. Most remote methods build the same chain:
 * requestGate.gate(), then checkForTokenExpiration, which fetches a backend auth token into
 * preferences when it is missing or expired, then the API request. Calls that carry subscription
 * credentials add renewOAuthIfNeeded before a deferred request, so the request sees credentials
 * the renewal has updated. Token values and expiry times live in preferences, not in fields.
 * createIssueDownloadBundle turns issue download URLs into loadable items, and triggerIssueDelete
 * flags stored issues, publishes events and enqueues background deletion.
 */
package app.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.work.WorkManager;

import api.MockApiService;

import app.audio.bus.IssueDeletedBus;
import app.bus.ServiceEventBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.RemoteLogObject;
import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.AuthTokenRequest;
import at.apa.pdfwlclient.data.model.api.AuthTokenResponse;
import at.apa.pdfwlclient.data.model.api.BookmarkList;
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse;
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.model.api.IssueDetailsRequestWrapper;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.IssueStatus;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.OAuth2TokenResponse;
import at.apa.pdfwlclient.data.model.api.PaymentProductInfo;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest;
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse;
import at.apa.pdfwlclient.data.model.api.ShareLink;
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest;
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse;
import at.apa.pdfwlclient.data.model.api.Voucher;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2ApiException;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;

import content.ContentGroup;
import content.ContentGroupWithLoadableItems;
import content.LoadableItem;

import errors.ApaExceptionHandler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

/**
 * Keeps no token state of its own: backend and OAuth2 tokens and their expiry times are read from
 * and written to preferences each time a chain is built or a token is renewed.
 */
public class DataManager {

    /**
     * Backend REST client; every call to it here except getAuthToken and registerDevice runs after
     * the gate and the auth-token check.
     */
    private ApiService apiService;
	/**
	 * Used only by sendRemoteLog, which calls it without the gate or the auth-token check.
	 */
	private RemoteLogApiService remoteLogApiService;
    private AppPreferences preferences;
    /**
     * Local bookmark store; it also supplies the AboSettings read when an expired OAuth2 access
     * token has to be renewed.
     */
    private LocalDataStore bookmarkStorage;
    private IssueModelDatabaseHelper issueDatabase;
    private DateHelper dateHelper;
    private AppConfig appConfig;
    private DeviceHelper deviceInfo;
    private ApaExceptionHandler statsManager;
    private IssueDeletedBus eventBus;
    /**
     * Its gate() Completable is subscribed first in every gated chain; if it errors, the token
     * check and the request after it are never subscribed.
     */
    private MaintenanceRepository requestGate;
    /**
     * Receives the single delete work request built from the filtered ids in triggerIssueDelete.
     */
    private WorkManager workManager;
	/**
	 * OAuth2 token endpoint; used only by renewOAuth2AccessToken.
	 */
	private OAuth2TokenApiService oAuth2TokenApiService;

	public DataManager(
		ApiService apiService,
		RemoteLogApiService remoteLogApiService,
		MockApiService mockApiService,
		AppPreferences preferences,
		LocalDataStore bookmarkStorage,
		IssueModelDatabaseHelper issueDatabase,
		DateHelper dateHelper,
		AppConfig appConfig,
		DeviceHelper deviceInfo,
		ApaExceptionHandler statsManager,
		IssueDeletedBus eventBus,
		MaintenanceRepository requestGate,
		WorkManager workManager,
		OAuth2TokenApiService oAuth2TokenApiService
    ){
        this.apiService = apiService;
		this.remoteLogApiService = remoteLogApiService;
        this.preferences = preferences;
        this.bookmarkStorage = bookmarkStorage;
        this.issueDatabase = issueDatabase;
        this.dateHelper = dateHelper;
        this.appConfig = appConfig;
        this.deviceInfo = deviceInfo;
        this.statsManager = statsManager;
        this.eventBus = eventBus;
        this.requestGate = requestGate;
        this.workManager = workManager;
	    this.oAuth2TokenApiService = oAuth2TokenApiService;
    }

    // region private functions

    /**
     * calls the auth endpoint to obtain TOKEN and stores it in preferences
     * @return AuthTokenResponse
     */
	private Single<AuthTokenResponse> fetchAuthToken() {
		// The request is rebuilt from the app key, app secret and device id on every call; nothing
		// is cached here, so each subscription hits the endpoint.
		AuthTokenRequest authTokenRequest = new AuthTokenRequest();
		 authTokenRequest.setAppKey(appConfig.getApiKey());
		 authTokenRequest.setAppSecret(appConfig.getApiSecret());
		 authTokenRequest.setDeviceId(deviceInfo.getDeviceId());
		 authTokenRequest.setPreferredTTL(180); //preferred time to live of the token

		Logger2.debug("DataManager -> getAuthToken (%s)", authTokenRequest);
		// subscribeOn(io) moves the network call off the caller's thread, and doOnSuccess stores
		// the token before downstream sees success, so any check made afterwards finds the new
		// token.
		return apiService.getAuthToken(authTokenRequest)
			.subscribeOn(Schedulers.io())
			.doOnSuccess(this::saveAuthToken);
	}

	// the token counts as expired 30 seconds before its expiration date
	private boolean isAccessTokenExpired(long expirationDateInMillis) {
		// Example: an expiry of 12:00:00 gives a cutoff of 11:59:30, so at 11:59:45 the token
		// already counts as expired and is renewed.
		Date serverDate = new Date(expirationDateInMillis - 30000L);
		return dateHelper.isInPast(serverDate);
	}

	/**
	 * Runs synchronously inside the fromAction of renewOAuthIfNeeded and blocks that thread during
	 * renewal; it changes the passed credentials in place, so deferred requests later in the chain
	 * send the new access token.
	 */
	private void checkOAuth2AccessToken(AboCredentials aboCredentials, AboLoginManager loginManager) throws Exception {
		if (!StringUtils.isNullOrEmpty(aboCredentials.getAccessToken())) {
			Logger2.verbose("OAuth -> checkOAuth2AccessToken - oauth2 token set, checking validity");
			if (this.isAccessTokenExpired(aboCredentials.getOauth2AccessTokenExpirationDateInMillis())) {
				Logger2.info("OAuth -> checkOAuth2AccessToken - oauth2 token is expired (%s)",
					new Date(aboCredentials.getOauth2AccessTokenExpirationDateInMillis()));
				// doOnError runs onRenewTokenError first, then blockingGet rethrows the error, so
				// the surrounding Completable fails and the request after it is never made.
				OAuth2TokenResponse tokenResponse = this.renewOAuth2AccessToken(this.bookmarkStorage.getAboSettings(), aboCredentials.getRefreshToken())
					.doOnError(throwable -> onRenewTokenError(aboCredentials, loginManager, throwable)).blockingGet();
				Logger2.verbose("OAuth -> checkOAuth2AccessToken - renew token response: %s", tokenResponse);
				aboCredentials.setAccessToken(tokenResponse.accessToken);
				aboCredentials.setRefreshToken(tokenResponse.refreshToken);
				// expiresInSeconds is relative to now: 3600 at time T gives T + 3,600,000 ms,
				// which isAccessTokenExpired later checks with its 30 second margin.
				aboCredentials.setOauth2AccessTokenExpirationDateInMillis(System.currentTimeMillis() + tokenResponse.expiresInSeconds * 1000);
				// All three values are persisted so preferences match the in-memory credentials;
				// the refresh token is stored too because the response replaces it.
				preferences.setOauth2RefreshToken(aboCredentials.getRefreshToken());
				preferences.setOauth2AccessToken(aboCredentials.getAccessToken());
				preferences.setOauth2AccessTokenExpirationDate(aboCredentials.getOauth2AccessTokenExpirationDateInMillis());
			} else {
				Logger2.verbose("OAuth -> checkOAuth2AccessToken - oauth2 token is still valid until %s",
					new Date(aboCredentials.getOauth2AccessTokenExpirationDateInMillis()));
			}
		} else {
			// With no access token there is nothing to renew; the action completes and the request
			// proceeds with the credentials as given.
			Logger2.info("OAuth -> checkOAuth2AccessToken - no oauth2 access token set");
		}
	}

    // endregion

    /**
     * requests the issue details
     * the refresh token is removed from the credentials when an access token is set
     * @param wrapper issueDetailsRequest
     * @return SingleSource<IssueDetailsResponseWrapper>
     */
	private SingleSource<IssueDetailsResponseWrapper> fetchIssueDetails(IssueDetailsRequestWrapper wrapper, String issueId) throws
		Exception {
		IssueDetailsRequestWrapper tmpRequestWrapper;
		// Only the access-token case strips the refresh token; null credentials, or credentials
		// without an access token, go out in the original wrapper unchanged.
		if (wrapper.getAboCredentials() != null && !StringUtils.isNullOrEmpty(wrapper.getAboCredentials().getAccessToken())) {
			// A fresh wrapper carries only the copied credentials, so the caller's credentials
			// object keeps its refresh token for later renewals.
			tmpRequestWrapper = new IssueDetailsRequestWrapper();
			tmpRequestWrapper.setAboCredentials(AboCredentials.getCopyWithoutRefreshToken(wrapper.getAboCredentials()));
			return apiService.getIssueDetails(issueId, tmpRequestWrapper);
		} else {
			return apiService.getIssueDetails(issueId, wrapper);
		}
	}

	private SingleSource<AboPremiumContentResponse> fetchPremiumContentTypes(AboCredentials credentials) throws Exception {
		return apiService.premiumContentTypes(credentials);
	}

	private void savePremiumContentTypes(AboPremiumContentResponse response) throws Exception {
		// Only an OK result code updates preferences; any other code leaves the earlier timestamp
		// and types in place while the Single still succeeds with the response.
		if (response.getAboResultCode().equals("OK")) {
			Logger2.debug("fetchAndSafePremiumContentTypes successful fetched %s - saving current date time in millis of call and " +
				"premium content types", response);
			preferences.setLastPremiumContentTypesCall(System.currentTimeMillis());
			// Copying into a HashSet collapses duplicate content types from the response into one
			// entry.
			preferences.setPremiumContentTypes(new HashSet<>(response.getContentTypes()));
		} else {
			Logger2.info("fetchAndSafePremiumContentTypes call has no abo result code OK: %s", response);
		}
	}

    // region used observeOn / subscribeOn functions

    private void saveAuthToken(AuthTokenResponse authTokenResponse) throws Exception {
        Logger2.debug("DataManager -> refreshAuthToken: %s", authTokenResponse);
	    preferences.setBackendAuthToken(authTokenResponse.getAuthToken());
	    // The expiry is stored as absolute wall-clock millis: expiresInSeconds 180 at time T gives
	    // T + 180000, which checkForTokenExpiration compares against now with no margin.
	    preferences.setBackendAuthTokenExpirationDate(System.currentTimeMillis() + authTokenResponse.getExpiresInSeconds() * 1000);
    }

    private CompletableSource logoutRequest(AboCredentials credentials) throws Exception {
        return apiService.logout(credentials);
    }

    private CompletableSource checkAccessTokenOnLogout(boolean checkAccessToken, AboCredentials credentials, AboLoginManager loginManager) throws Exception {
        // With checkAccessToken false the renewal step is skipped; onRenewTokenError relies on
        // this to log out without re-entering renewal of the token that just failed.
        if (checkAccessToken) {
            return renewOAuthIfNeeded(credentials, loginManager);
        }
        return Completable.complete();
    }

    private SingleSource<AboUserInfoResponse> verifyLoginRequest(AboCredentials credentials) throws Exception {
	    // Same rule as fetchIssueDetails: when an access token is present the refresh token is
	    // left out of the request.
	    if (credentials != null && !StringUtils.isNullOrEmpty(credentials.getAccessToken())) {
		    return apiService.verifyLogin(AboCredentials.getCopyWithoutRefreshToken(credentials));
	    } else {
			return apiService.verifyLogin(credentials);
	    }
    }

    private void postStopDownloadEvent(String id) throws Exception {
        // Sent once per id after its group-delete service event, so listeners get the id of each
        // issue being deleted.
        eventBus.send(new IssueDeletedBus.IssueDeleted(id));
    }

    private void enqueueDeleteWork(List<String> ids) throws Exception {
        // Only ids that passed the stored-issue filter in triggerIssueDelete reach here, and the
        // worker gets the whole list in one request.
        workManager.enqueue(DeleteIssuesWorker.createWorkRequest(ids));
    }

    private static void logDeleteComplete(List<String> ids) throws Exception {
        Logger2.debug("triggerIssueDelete: onComplete - ids (%s)", ids);
    }

    private static void logDeleteError(List<String> ids, Throwable throwable) throws Exception {
        Logger2.error(throwable, "triggerIssueDelete: Error - ids (%s)", ids);
    }

    private boolean isIssueStored(String id) throws Exception {
	    // Loads the full id list from the database for every id checked, so the cost grows with
	    // stored issues times ids passed.
	    return getIssueDatabase().getListOfIssueIds().contains(id);
    }
    private String flagIssueForDeletion(String id) throws Exception {
	    // The flag is written before any event for this id is published; the id is returned
	    // unchanged so the stream keeps carrying it.
	    getIssueDatabase().updateIssueMarkedForDeletion(id, true);
	    return id;
    }

    /**
     * resets the stored login state after the logout
     * @param loginManager aboLoginManager
     */
    private static void clearCredentialState(AboLoginManager loginManager) throws Exception {
	    loginManager.logoutUserLocally(false, true);
    }

    /**
     * handling errors when renew auth token expired or is invalid
     * @param credentials aboCredentials
     * @param loginManager aboLoginManger
     * @param throwable error
     * @throws Exception
     */
    private void onRenewTokenError(AboCredentials credentials, AboLoginManager loginManager, Throwable throwable) throws Exception {
		Logger2.error(throwable, "OAuth -> renewOAuth2AccessToken error=%s", throwable.getMessage());
		// Only OAuth2ApiException leads to logout; other errors, such as network failures, just
		// fail the chain and leave the login state alone.
		if (throwable instanceof OAuth2ApiException) {
			// checkAccessToken false keeps logout from renewing the failing token again, and
			// blockingAwait makes the logout and the local reset finish before the original error
			// is rethrown. clearCredentialState runs only if logout completes.
			this.logout(credentials, false, loginManager).doOnComplete(() -> {
				clearCredentialState(loginManager);
			}).blockingAwait();
		}
	}

    // endregion

    // *******************************************************************************
    // **************************       CREATE FUNCTIONS        **************************
    // *******************************************************************************

    /**
     * creates a ContentGroupWithLoadableItems from the issueDetailsResponseWrapper
     * @param issueDetailsResponseWrapper with downloadUrls
     * @return ContentGroupWithLoadableItems
     */
    public ContentGroupWithLoadableItems createIssueDownloadBundle(IssueDetailsResponseWrapper issueDetailsResponseWrapper, boolean
		    openFromBackgroundPush) {
        // The values read below come from the issue and are shared by every loadable item the loop
        // builds.
        String groupId = issueDetailsResponseWrapper.getIssue().getIssueId();
        Long groupSize = (long) issueDetailsResponseWrapper.getIssue().getZipBytes();
        String contentType = issueDetailsResponseWrapper.getIssue().getMutation().getShortcut();
        String thumbNailUrlLDPI = issueDetailsResponseWrapper.getIssue().getFirstPageThumbUrl();
        String banderoleUrl = issueDetailsResponseWrapper.getIssue().getBanderoleUrl();
        String displayDate = dateHelper.formatDefaultDate(issueDetailsResponseWrapper.getIssue().getIssueDate());
        double thumbWidth = issueDetailsResponseWrapper.getIssue().getThumbWidth();
        double thumbHeight = issueDetailsResponseWrapper.getIssue().getThumbHeight();
        String bezugsart = issueDetailsResponseWrapper.getBezugsartInfo().getBezugsart();
        String issueStatsKey = issueDetailsResponseWrapper.getIssue().getStatsId();
        Integer newsItemCount = issueDetailsResponseWrapper.getIssue().getNewsItemCount();
        Integer pageCount = issueDetailsResponseWrapper.getIssue().getPageCount();

        ContentGroup contentGroup = new ContentGroup(groupId, groupSize, displayDate, contentType);
        List<LoadableItem> loadableItems = new ArrayList<>();
        List<String> downloadUrls = issueDetailsResponseWrapper.getDownloadUrls();
        // Each download URL becomes one LoadableItem, and its id, type and xml path are parsed
        // from the URL text.
        for (int i = 0; i < downloadUrls.size(); i++) {
            String downloadUrl = downloadUrls.get(i);
            // A URL without ".zip" makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            String urlWithoutZipSuffix = downloadUrl.substring(0, downloadUrl.indexOf(".zip"));

            // The last underscore before .zip ends the id: in .../files/7/page_12_v1.zip it is the
            // one before v1.
            int splitIdx = urlWithoutZipSuffix.lastIndexOf("_");

            String id = "";
            String type = "";
            int typeIdx = 0;
            // Markers are tested in the order page, section, issue, and a URL containing more than
            // one uses the first that matches. With no marker, id and type stay empty and typeIdx
            // stays 0.
            if (downloadUrl.contains("page_")) {
                typeIdx = downloadUrl.indexOf("page_");
                // For .../files/7/page_12_v1.zip this takes "page_12" and strips the prefix,
                // leaving id "12".
                id = downloadUrl.substring(typeIdx, splitIdx).replace("page_", "");
                type = "page".toLowerCase();
            } else if (downloadUrl.contains("section_")) {
                typeIdx = downloadUrl.indexOf("section_");
                id = downloadUrl.substring(typeIdx, splitIdx).replace("section_", "");
                type = "section".toLowerCase();
            } else if (downloadUrl.contains("issue_")) {
                typeIdx = downloadUrl.indexOf("issue_");
                id = downloadUrl.substring(typeIdx, splitIdx).replace("issue_", "");
                // Only the first URL in the list is typed as the issue itself; later issue_ URLs
                // become sub_issue items.
                if (i == 0) {
                    type = "issue".toLowerCase();
                } else {
                    type = "sub_issue".toLowerCase();
                }
            }
            // Searching back from two characters before the marker skips the slash just before it,
            // so in the example the slash found is the one before 7. With typeIdx 0 the search
            // starts at -2 and returns -1.
            int lastSlashIdx = urlWithoutZipSuffix.lastIndexOf("/", typeIdx - 2);
            // Continuing the example, xmlPath is "7/page_12_AndroidNormal.xml"; with no marker it
            // is the URL from its start up to splitIdx, plus the suffix.
            String xmlPath = downloadUrl.substring(lastSlashIdx + 1, splitIdx) + "_AndroidNormal.xml";
            // The arguments false, 0, 0 and null are the same fixed starting values for every
            // item.
            LoadableItem loadableItem = new LoadableItem(id, downloadUrl, groupId, false, 0, 0, type, xmlPath,
				    thumbNailUrlLDPI, banderoleUrl, null, thumbWidth, thumbHeight, openFromBackgroundPush, bezugsart, issueStatsKey,
				    newsItemCount, pageCount);
            loadableItems.add(loadableItem);
        }

        return new ContentGroupWithLoadableItems(contentGroup, loadableItems);
    }

    // *******************************************************************************
    // **************************       GETTER FUNCTIONS        **************************
    // *******************************************************************************

    /**
     * fetches the dashboard issues
     * @param dashboardIssueRequest dashboardIssue
     * @return Single<ShelfIssuesResponse>
     */
    public Single<ShelfIssuesResponse> getDashboardIssues(DashboardIssueRequest dashboardIssueRequest) {
        Logger2.debug("DataManager -> getDashboardLatestIssues (%s)", dashboardIssueRequest);
        // Completable.andThen subscribes each step only after the previous one completes, so a
        // failing gate or token fetch stops the chain before the request; the other gated methods
        // follow this pattern.
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getDashboardIssues(dashboardIssueRequest));
    }

    /**
     * this endpoint will fetch the widgetConfig information from the backend
     * @return Single<List<DashboardWidgetConfig>>
     */
    public Single<List<DashboardWidgetConfig>> getDashboardWidgetConfig() {
        Logger2.debug("DataManager -> getDashboardWidgetConfig");
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getDashboardWidgetConfig());
    }

    public LocalDataStore getBookmarkStorage() {
        return bookmarkStorage;
    }

    /**
     * fetches the device
     * @return Single<Device>
     */
    public Single<Device> getDevice() {
        Logger2.debug("DataManager -> getDevice");
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getDevice());
    }

    /**
     * @param issueId issueId
     * @return Single<IssueResponse>
     */
    public Single<IssueResponse> getIssueById(String issueId) {
        Logger2.debug("DataManager -> getIssueById (issueId=%s)", issueId);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getIssueById(issueId));
    }

    /**
     * @param mutationShortcut mutation
     * @param date issueDate
     * @return Single<Integer> issueId
     */
    public Single<Integer> getIssueByMutationAndDate(String mutationShortcut, String date) {
        Logger2.debug("DataManager -> getIssueByMutationAndDate (mutationShortcut=%s, date=%s)", mutationShortcut, date);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getIssueByMutationAndDate(mutationShortcut, date));
    }

    /**
     * gets issue details for given issueId
     * credentials are only added to the request when set
     * @param issueId   selected issue
     * @return Single<IssueDetailsResponseWrapper>
     */
    public Single<IssueDetailsResponseWrapper> getIssueDetails(String issueId, AboLoginManager loginManager) {
        // Credentials are attached only when a username is stored; otherwise none are set and the
        // request goes out without them.
        IssueDetailsRequestWrapper requestWrapper = new IssueDetailsRequestWrapper();
        if (!TextUtils.isEmpty(loginManager.getStoredUsername())) {
            requestWrapper.setAboCredentials(loginManager.buildStoredCredentials());
        }
        Logger2.debug("DataManager -> getIssueDetails (%s, abo=%s)", issueId, requestWrapper);
        // Single.defer builds the request only after renewal has run, so fetchIssueDetails copies
        // the access token checkOAuth2AccessToken may just have written.
        return requestGate.gate().andThen(checkForTokenExpiration())
            .andThen(renewOAuthIfNeeded(requestWrapper.getAboCredentials(), loginManager))
            .andThen(Single.defer(() -> fetchIssueDetails(requestWrapper, issueId)));
    }

    public IssueModelDatabaseHelper getIssueDatabase() {
        return issueDatabase;
    }

    public Single<List<MultishelfRowConfig>> getMultishelfRowConfigs() {
        Logger2.debug("DataManager -> getMultiShelfRowConfigAndIssues");
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getMultishelfRowConfig());
    }

    public Single<MultishelfRowConfig> getMultishelfRowConfigByKey(String key) {
	    Logger2.debug("DataManager -> getMultiShelfRowConfigByKey");
	    return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getMultishelfRowConfigByKey(key));
    }

	public Single<List<PaymentProductInfo>> getPaymentProducts() {
        Logger2.debug("DataManager -> getPaymentProducts");
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getPaymentProducts());
    }

    public Single<List<String>> getPreviousIssueIds(String issueId) {
        Logger2.debug("DataManager -> getPreviousIssueIds (issueId=%s)", issueId);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getPreviousIssueIds(issueId));
    }

    public Single<List<Region>> getRegions() {
        Logger2.debug("DataManager -> getRegions");
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getRegions());
    }

    public Single<ShareLink> getShareLink(ShareLinkRequest shareLinkRequest) {
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getSharelink(shareLinkRequest));
    }

    public Single<ShelfIssuesResponse> getShelfIssues(ShelfIssuesRequest shelfIssueRequest) {
        Logger2.debug("DataManager -> getShelfIssues (%s)", shelfIssueRequest);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getShelfIssues(shelfIssueRequest));
    }

    public Single<List<Voucher>> getAllVouchersForDevice(boolean ignoreConsumed) {
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getAllVouchersForDevice(ignoreConsumed));
    }

    public DateHelper getDateHelper() {
        return dateHelper;
    }

	/**
	 * Goes straight to the log service, with no gate and no auth-token check.
	 */
	public Completable sendRemoteLog(RemoteLogObject remoteLogObject) {
		return this.remoteLogApiService.log(remoteLogObject);
	}

	// *******************************************************************************
    // **************************       POST / PATCH FUNCTIONS   **************************
    // *******************************************************************************

    /**
     * api call to logout
     * @param credentials aboCredentials
     * @param checkAccessToken check and renew the oauth2 access token before the logout
     * @param loginManager login manager
     * @return Completable
     */
    public Completable logout(AboCredentials credentials, boolean checkAccessToken, AboLoginManager loginManager) {
        Logger2.debug("DataManager -> logout (checkAccessToken=%s)", checkAccessToken);
        // Both later steps are deferred, so the renewal decision and the logout request are made
        // only after the gate and token check complete, and the request sends credentials updated
        // by renewal.
        return requestGate.gate().andThen(checkForTokenExpiration())
            .andThen(Completable.defer(() -> checkAccessTokenOnLogout(checkAccessToken, credentials, loginManager)))
            .andThen(Completable.defer(() -> logoutRequest(credentials)));
    }

    /**
     * patches the device
     * @param device payload for device endpoint
     */
    public Completable patchDevice(Device device) {
        Logger2.debug("DataManager -> patchDevice (%s)", device);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.patchDevice(device));
    }

    public Completable postDsgvoPermission(DsgvoPermission permission) {
        Logger2.debug("DataManager -> postDsgvoPermission (%s)", permission);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.postDsgvoPermission(permission));
    }

    public Single<RegisterDeviceResponse> registerDevice(RegisterDeviceRequest registerDeviceRequest) {
        Logger2.debug("DataManager -> registerDevice (%s)", registerDeviceRequest);
        // Device registration runs without the gate or the auth-token check that the other backend
        // calls use.
        return apiService.registerDevice(registerDeviceRequest);
    }

    // *******************************************************************************
    // **************************       DELETE FUNCTIONS         **************************
    // *******************************************************************************

    public void removeBookmark(Bookmark bookmark, boolean cleanupLocal) {
        // Saves the bookmark to the store and marks its news item as bookmarked in the issue
        // database; cleanupLocal decides only whether the local change time is stamped.
        bookmarkStorage.saveBookmark(bookmark);
        issueDatabase.updateNewsItemIsBookmarked(bookmark.getNewsItemId(), true);
        if (cleanupLocal) {
            // Stamps the current moment as an ISO date-time string.
            preferences.setBookmarksLocalChangeTime(dateHelper.formatIsoDateTime(new Date()));
        }
    }

    // *******************************************************************************
    // **************************       OTHER FUNCTIONS          **************************
    // *******************************************************************************
	public Single<BookmarkList> registerDeviceForBookmarkList(String contactByMail) {
		// Only the user name is set; unregisterDeviceForBookmarkList builds the same request type
		// the same way.
		BookmarkListRegisterRequest request = new BookmarkListRegisterRequest();
		request.setUserName(contactByMail);

		Logger2.debug("DataManager -> registerDeviceForBookmarkList request=%s", request);
		return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.registerDeviceForBookmarkList(request));
	}

    /**
     * checks that an auth token exists and is not expired, otherwise a new one is fetched
     * @return Completable
     */
    private Completable checkForTokenExpiration() {
		// Preferences are read when the chain is built, not when it is subscribed, so the choice
		// reflects the token state at that moment.
		String xAuthorizationToken = preferences.getBackendAuthToken();
		Date expirationDate = new Date(preferences.getBackendAuthTokenExpirationDate());
        // TextUtils.isEmpty treats a null and an empty token alike. An expiration of 0 becomes a
        // 1970 date, which counts as expired in the next branch.
        if (TextUtils.isEmpty(xAuthorizationToken)) {
            Logger2.info("DataManager -> checkForTokenExpiration: token is empty");
            //get auth token
            return fetchAuthToken().ignoreElement();
        } else if (expirationDate.before(new Date())) {
            Logger2.info("DataManager -> checkForTokenExpiration: token is expired, expirationDate=%s", expirationDate);
            //expired -> get new token
            return fetchAuthToken().ignoreElement();
        } else {
            Logger2.debug("DataManager -> checkForTokenExpiration: everything is ok, expirationDate=%s", expirationDate);
            return Completable.complete();
        }
    }

	private Completable renewOAuthIfNeeded(AboCredentials aboCredentials, AboLoginManager loginManager) {
		// Null credentials mean an anonymous request, so no OAuth2 check is made.
		if (aboCredentials == null) {
			return Completable.complete();
		}
		// fromAction runs the check only at subscription time and turns any exception it throws
		// into an error of this Completable.
		return Completable.fromAction(() -> this.checkOAuth2AccessToken(aboCredentials, loginManager));
	}

    public void removeIssueLocally(String id, boolean cleanupLocal) {
        // The id is used as both the bookmark id and the news item id: the stored bookmark is
        // deleted and the item's bookmarked flag cleared, and cleanupLocal again controls only the
        // change-time stamp.
        bookmarkStorage.deleteBookmark(id);
        issueDatabase.updateNewsItemIsBookmarked(id, false);
        if (cleanupLocal) {
            preferences.setBookmarksLocalChangeTime(dateHelper.formatIsoDateTime(new Date()));
        }
    }

    // *******************************************************************************
    // **************************       OBSERVER FUNCTIONS       **************************
    // *******************************************************************************

	public Single<OAuth2TokenResponse> renewOAuth2AccessToken(AboSettings aboSettings, String refreshToken) {
		Logger2.debug("DataManager -> renewOAuth2AccessToken aboSettings=%s", aboSettings);
		// OAuth2 refresh grant: grant type refresh_token, with client id, client secret and
		// refresh URL taken from the given AboSettings. Without subscribeOn it runs on the
		// subscribing thread, which checkOAuth2AccessToken blocks.
		return oAuth2TokenApiService.renewAccessToken("refresh_token",
			refreshToken,
			aboSettings.getAuthClientId(),
			aboSettings.getAuthClientSecret(),
			aboSettings.getAuthRefreshUrl());
	}

    /**
     * @param voucherCode to consume
     * @return Single<Voucher>
     */
    public Single<Voucher> consumeVoucher(String voucherCode) {
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.consumeVoucher(voucherCode));
    }

    public Single<RestorePaymentsResponse> restorePayment(RestorePaymentsRequest restorePaymentsRequest) {
        Logger2.debug("DataManager -> restorePayment (%s)", restorePaymentsRequest);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.restorePayment(restorePaymentsRequest));
    }

    public Single<VerifyPaymentResponse> verifyPayment(VerifyPaymentRequest verifyPaymentRequest) {
        Logger2.debug("DataManager -> verifyPayment (%s)", verifyPaymentRequest);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.verifyPayment(verifyPaymentRequest));
    }

    /**
     * consume a voucher for the given issueId
     * @param issueId to consume
     * @param voucherCode to consume
     * @return Single<Voucher>
     */
    public Single<Voucher> consumeVoucherForIssue(String issueId, String voucherCode) {
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.consumeVoucherForIssue(issueId, voucherCode));
    }

    /**
     *
     * @param archiveCriteriaRequest archiveRequest
     * @return Single<ArchiveCriteriaResponse>
     */
    public Single<ArchiveCriteriaResponse> searchArchive(ArchiveCriteriaRequest archiveCriteriaRequest) {
        Logger2.debug("DataManager -> searchArchive (%s)", archiveCriteriaRequest);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.searchArchive(archiveCriteriaRequest));
    }

    public Completable ensureAboDeviceLimit() {
        Logger2.debug("DataManager -> ensureAboDeviceLimit");
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.ensureAboDeviceLimit());
    }

    public Completable sendStatEvent(StatsEvent statsEvent) {
        Logger2.debug("DataManager -> sendStatEvent (%s)", statsEvent);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.sendStatEvent(statsEvent));
    }

	/**
	 * fetches the premium content types, saves last call time and premiumcontents into preferences
	 * @param aboCredentials credentials of the subscription
	 * @return Single<AboPremiumContentResponse>
	 */
	public Single<AboPremiumContentResponse> fetchAndSavePremiumContentTypes(AboCredentials aboCredentials, AboLoginManager loginManager) {
		Logger2.debug("DataManager -> fetchAndSafePremiumContentTypes");
		// doOnSuccess saves only after a response arrives; preferences stay untouched if the gate,
		// token check, renewal or request fails.
		return requestGate.gate().andThen(checkForTokenExpiration()).andThen(renewOAuthIfNeeded(aboCredentials, loginManager))
			.andThen(Single.defer(() -> fetchPremiumContentTypes(aboCredentials))).doOnSuccess(this::savePremiumContentTypes);
	}

	public Single<AboUserInfoResponse> verifyLogin(AboCredentials aboCredentials, AboLoginManager loginManager) {
		Logger2.debug("DataManager -> verifyLogin (%s)", aboCredentials);
		// Deferred so verifyLoginRequest copies the credentials after renewal has updated them.
		return requestGate.gate().andThen(checkForTokenExpiration()).andThen(renewOAuthIfNeeded(aboCredentials, loginManager))
			.andThen(Single.defer(() -> verifyLoginRequest(aboCredentials)));
	}

    public Single<BookmarkList> syncBookmarkList(BookmarkList bookmarkList) {
        Logger2.debug("DataManager -> syncBookmarkList bookmarkList=%s", bookmarkList);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.syncBookmarkList(bookmarkList));
    }

    public Completable unregisterDeviceForBookmarkList(String bookmarkListId, String contactByMail) {
    	BookmarkListRegisterRequest request = new BookmarkListRegisterRequest();
    	request.setUserName(contactByMail);
        Logger2.debug("DataManager -> unregisterDeviceForBookmarkList (bookmarkListId=%s, request=%s)", bookmarkListId, request);
	    return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.unregisterDeviceForBookmarkList(bookmarkListId, request));
    }

	public Single<BookmarkListChangeTimeResponse> getBookmarkListChangeTime(String bookmarkListId) {
		Logger2.debug("DataManager -> getBookmarkListChangeTime (bookmarkListId=%s)", bookmarkListId);
		return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getBookmarkListChangeTime(bookmarkListId));
	}

    public ApaExceptionHandler getStatsManager() {
        return statsManager;
    }

    /**
     * toggles the status of the given issue id
     * @param issueId to toggle
     */
    public Single<IssueStatus> toggleIssueStatus(String issueId) {
        Logger2.debug("DataManager -> toggleIssueStatus (%s)", issueId);
        return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.toggleIssueStatus(issueId));
    }

    /**
     * load bookmarks from local storage
     * @return Single<List<Bookmark>>
     */
    public Single<List<Bookmark>> getBookmarks() {
	    // Read from local storage only, with no gate or token check.
	    return bookmarkStorage.getAllBookmarks2();
    }

    @SuppressLint("CheckResult")
    public void triggerIssueDelete(final List<String> ids, int delayInSec) {
	    Logger2.info("triggerIssueDelete: id (%s)", ids);
	    Flowable.fromIterable(ids)
		    .filter(this::isIssueStored)
		    .delay(delayInSec, TimeUnit.SECONDS)
		    .map(this::flagIssueForDeletion)
		    .flatMap(new Function<String, Flowable<String>>() {
			    @Override public Flowable<String> apply(String id) throws Exception {
				    Logger2.debug("stopDownload of issue: %s", id);
				    // Published before the IssueDeleted event for the same id, with the 200 ms
				    // delay below between them.
				    ServiceEventBus.getInstance().publish(ServiceEventBus.ServiceEvent.forGroupDelete(id));
				    return Flowable.just(id);
			    }
		    })
		    .delay(200L, TimeUnit.MILLISECONDS)

		    .doOnNext(this::postStopDownloadEvent)

		    .toList()

		    .doOnSuccess(this::enqueueDeleteWork)
		    .subscribeOn(Schedulers.io())
		    .observeOn(AndroidSchedulers.mainThread())
		    .unsubscribeOn(Schedulers.io())
		    .subscribe(DataManager::logDeleteComplete, throwable -> logDeleteError(ids, throwable));
    }

    /**
    * @return Single<ApplicationSettings>
    */
    public Single<ApplicationSettings> getApplicationSettings(@Nullable String oAuth2Code) {
	    Logger2.debug("DataManager -> getApplicationSettings");
	    // oAuth2Code may be null and is passed to the API as is.
	    return requestGate.gate().andThen(checkForTokenExpiration()).andThen(apiService.getApplicationSettings(oAuth2Code));
    }
}
