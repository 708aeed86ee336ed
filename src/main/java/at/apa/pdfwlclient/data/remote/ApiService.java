/*
 * Declares the backend HTTP endpoints the client calls through Retrofit. Each returns an RxJava
 * Single that emits the converted response body, or a Completable that only signals success or
 * failure. The calls cover device registration and auth tokens, subscription login, shelf, issue
 * and archive lookups, shelf and dashboard configuration, bookmark list sync, vouchers, payments,
 * statistics and data-protection permissions. Every path begins with a slash, so Retrofit resolves
 * it against the host of the base URL and drops any path the base URL carries. No request is sent
 * until the returned Single or Completable is subscribed.
 */
package at.apa.pdfwlclient.data.remote;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse;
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

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The request object is sent as the body and serialized by whatever converter the Retrofit
     * instance was built with.
     */
    @POST("/device/rest/registration/registerDevice")
    Single<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request);

    @POST("/device/rest/api/auth/token")
    Single<AuthTokenResponse> getAuthToken(@Body AuthTokenRequest request);

    @GET("/device/rest/api/device")
    Single<Device> getDevice();

    /**
     * Reads and updates the same device resource as getDevice; the PATCH sends the whole Device
     * object as body and reports only completion or error.
     */
    @PATCH("/device/rest/api/device")
    Completable patchDevice(@Body Device body);

    @GET("/device/rest/api/region")
    Single<List<Region>> getRegions();

    /**
     * Retrofit leaves a null query value out of the URL, so passing null requests the settings
     * with no aboDevMode parameter at all rather than an empty one.
     */
    @GET("/device/rest/api/applicationSettings")
    Single<ApplicationSettings> getApplicationSettings(@Nullable @Query("aboDevMode") String aboDevMode);

    @POST("/device/rest/api/abo2/verifyLogin")
    Single<AboUserInfoResponse> verifyLogin(@Body AboCredentials credentials);

    /**
     * Has no body and no result value: the Completable completes on a successful status and errors
     * otherwise, so callers learn the outcome only from that.
     */
    @POST("/device/rest/api/abo2/ensureAboDeviceLimit")
    Completable ensureAboDeviceLimit();

    @POST("/device/rest/api/abo2/premiumContentTypes")
    Single<AboPremiumContentResponse> premiumContentTypes(@Body AboCredentials credentials);

    /**
     * Logout uses PUT with the credentials in the body, while verifyLogin and premiumContentTypes
     * POST them.
     */
    @PUT("/device/rest/api/abo2/logout")
    Completable logout(@Body AboCredentials credentials);

    /**
     * Shares ShelfIssuesResponse with getDashboardIssues, so shelf and dashboard queries are read
     * into the same model.
     */
    @POST("/device/rest/api/issue/shelf/findByCriteria")
    Single<ShelfIssuesResponse> getShelfIssues(@Body ShelfIssuesRequest request);

    @GET("/device/rest/api/issue/{issueId}")
    Single<IssueResponse> getIssueById(@Path("issueId") String issueId);

    @POST("/device/rest/api/archiveArticle/findByCriteria")
    Single<ArchiveCriteriaResponse> searchArchive(@Body ArchiveCriteriaRequest request);

    @POST("/device/rest/api/shareLink")
    Single<ShareLink> getSharelink(@Body ShareLinkRequest request);

    @GET("/device/rest/api/multishelfRowConfig")
    Single<List<MultishelfRowConfig>> getMultishelfRowConfig();

    /**
     * Lookup by id takes an int path value here, while issue ids elsewhere in this interface are
     * passed as strings.
     */
    @GET("/device/rest/api/multishelfRowConfig/{id}")
    Single<MultishelfRowConfig> getMultishelfRowConfigById(@Path("id") int id);

    @GET("/device/rest/api/multishelfRowConfig/findByKey")
    Single<MultishelfRowConfig> getMultishelfRowConfigByKey(@Query("key") String key);

    /**
     * The date is passed as a plain string, so the caller must format it; the response body is
     * converted to a single Integer rather than a model object.
     */
    @GET("/device/rest/api/issue/findIdByMutationAndDate")
    Single<Integer> getIssueByMutationAndDate(@Query("mutationShortcut") String mutationShortcut,
                                              @Query("issueDate") String issueDate);

    /**
     * Fetched separately from the list itself, which getBookmarkList loads under the same id path.
     */
    @GET("/device/rest/api/bookmarkList/{id}/changeTime")
    Single<BookmarkListChangeTimeResponse> getBookmarkListChangeTime(@Path("id") String id);

    /**
     * The same collection path serves POST to register, PUT to sync and DELETE to unregister.
     */
    @POST("/device/rest/api/bookmarkList")
    Single<BookmarkList> registerDeviceForBookmarkList(@Body BookmarkListRegisterRequest request);

    @PUT("/device/rest/api/bookmarkList")
    Single<BookmarkList> syncBookmarkList(@Body BookmarkList bookmarkList);

    /**
     * Retrofit's DELETE annotation does not allow a request body, so the generic HTTP form with
     * hasBody set is used to send the registration request along with the delete.
     */
    @HTTP(method = "DELETE", path = "/device/rest/api/bookmarkList/{id}", hasBody = true)
    Completable unregisterDeviceForBookmarkList(@Path("id") String id, @Body BookmarkListRegisterRequest bookmarkListRegisterRequest);

    @GET("/device/rest/api/bookmarkList/{id}")
    Single<BookmarkList> getBookmarkList(@Path("id") String id);

    @GET("/device/rest/api/dashboardWidgetConfig/findByKey")
    Single<DashboardWidgetConfig> getDashboardWidgetConfigByKey(@Query("key") String key);

    @GET("/device/rest/api/dashboardWidgetConfig")
    Single<List<DashboardWidgetConfig>> getDashboardWidgetConfig();

    @GET("/device/rest/api/dashboardWidgetConfig/{id}")
    Single<DashboardWidgetConfig> getDashboardWidgetConfigById(@Path("id") int id);

    @POST("/device/rest/api/issue/dashboard/findByCriteria")
    Single<ShelfIssuesResponse> getDashboardIssues(@Body DashboardIssueRequest request);

    /**
     * A GET whose answer is only success or error; the Completable ignores any body, so permission
     * is expressed by the status code alone.
     */
    @GET("/device/rest/api/voucher/paymentPermitted")
    Completable isIssuePermittedByVoucher(@Query("issueId") String issueId);

    /**
     * Both consume calls POST with no body; the voucher code and issue id travel only in the path.
     */
    @POST("/device/rest/api/voucher/{code}/consume")
    Single<Voucher> consumeVoucher(@Path("code") String code);

    @POST("/device/rest/api/voucher/{code}/consumeForIssue/{issueId}")
    Single<Voucher> consumeVoucherForIssue(@Path("code") String code, @Path("issueId") String issueId);

    /**
     * The boolean query is sent as the text true or false.
     */
    @GET("/device/rest/api/voucher")
    Single<List<Voucher>> getAllVouchersForDevice(@Query("validOnly") boolean validOnly);

    /**
     * Takes no parameters, so no platform value is passed by this call.
     */
    @GET("/device/rest/api/paymentProduct/findByPlatform")
    Single<List<PaymentProductInfo>> getPaymentProducts();

    @POST("/device/rest/api/payment/verify")
    Single<VerifyPaymentResponse> verifyPayment(@Body VerifyPaymentRequest request);

    @POST("/device/rest/api/payment/restore")
    Single<RestorePaymentsResponse> restorePayment(@Body RestorePaymentsRequest request);

    /**
     * Both flags become query parameters sent as true or false alongside the issue id in the path.
     */
    @GET("/device/rest/api/issue/{issueId}/subissues")
    Single<List<IssueResponse>> getSubIssuesById(@Path("issueId") String issueId,
                                                 @Query("includeCopyWithoutSubissues") boolean includeCopyWithoutSubissues,
                                                 @Query("resolvePreviousIssues") boolean resolvePreviousIssues);

    @GET("/device/rest/api/issue/{issueId}/previousIssueIds")
    Single<List<String>> getPreviousIssueIds(@Path("issueId") String issueId);

    /**
     * The issue id goes into the path while the wrapper object is sent as the POST body.
     */
    @POST("/device/rest/api/issue/{issueId}/issueDetails")
    Single<IssueDetailsResponseWrapper> getIssueDetails(@Path("issueId") String issueId,
                                                        @Body IssueDetailsRequestWrapper issueDetailsRequestWrapper);

    @GET("/device/rest/api/issue/{issueId}/latestIssueId")
    Single<Integer> getLatestIssueId(@Path("issueId") String issueId);

    /**
     * Active status can be read with this GET, set with the PATCH below, or flipped by the toggle
     * POST, which returns the resulting status.
     */
    @GET("/device/rest/api/issue/{issueId}/activeStatus")
    Single<IssueStatus> getIssueStatus(@Path("issueId") String issueId);

    @PATCH("/device/rest/api/issue/{issueId}/activeStatus")
    Completable patchIssueStatus(@Path("issueId") String issueId, @Body IssueStatus issueStatus);

    @POST("/device/rest/api/issue/{issueId}/toggleActiveStatus")
    Single<IssueStatus> toggleIssueStatus(@Path("issueId") String issueId);

    /**
     * Stat events and data-protection permissions are posted without a result value; only
     * completion or error is reported.
     */
    @POST("/device/rest/api/statsEvent")
    Completable sendStatEvent(@Body StatsEvent statsEvent);

    @POST("/device/rest/api/dsgvo/dsPermission")
    Completable postDsgvoPermission(@Body DsgvoPermission dsgvoPermission);
}
