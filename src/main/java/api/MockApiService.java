/*
 * Serves canned API results through Retrofit's mock BehaviorDelegate. Each method with data reads
 * a JSON asset through the stored Context and parses it with Gson into the type a TypeToken names.
 * It then passes the result to delegate.returningResponse, and calls the same method with the same
 * arguments on the returned proxy to get the Single or Completable. The delegate's configured
 * network behavior therefore applies. Reading and parsing happen when the method is invoked, not
 * when the result is subscribed to.
 */
package api;

import android.content.Context;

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
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.mock.BehaviorDelegate;

public class MockApiService implements ApiService {

  /**
   * Produces the proxy whose methods wrap a given response object. It is assigned only in the
   * constructor and used by every endpoint that returns data.
   */
  private BehaviorDelegate<ApiService> delegate;
  /**
   * Needed by StringUtils.readAssetText to reach the JSON files, so both loaders depend on it.
   */
  private Context context;

  /**
   * Both collaborators must be usable before any endpoint that reads an asset is invoked, since
   * each such call reads a file and then calls the delegate.
   */
  public MockApiService(Context context, BehaviorDelegate<ApiService> delegate) {
    this.delegate = delegate;
    this.context = context;
  }

  /**
   * Parses a JSON array asset into a list. The element type comes from the passed Type, so a
   * List<Region> token yields Region elements even though the declared return type is
   * List<Object>. If reading throws IOException, the stack trace is printed and the empty
   * ArrayList created below is returned instead.
   */
  private List<Object> loadJsonList(Type type, String path) {

    List<Object> dummies = new ArrayList<>();

    try {
      String json = StringUtils.readAssetText(context, path);
      // Gson replaces the empty default only when the text was read without an exception.
      dummies = new Gson().fromJson(json, type);

    } catch (IOException e) {
      e.printStackTrace();
    }

    return dummies;
  }

  /**
   * Same flow as loadJsonList for a single object, but with no non-null fallback. An IOException
   * leaves the result null, and that null is what the caller hands to the delegate.
   */
  private Object loadJsonObject(Type type, String path) {

    Object obj = null;

    try {
      String json = StringUtils.readAssetText(context, path);
      obj = new Gson().fromJson(json, type);

    } catch (IOException e) {
      e.printStackTrace();
    }

    return obj;
  }

  @Override public Single<Device> getDevice() {
    // The anonymous TypeToken subclass keeps the full type for Gson. Parsing runs immediately, so
    // an unreadable asset shows up here as a printed stack trace, not as a Single error.
    Object dummy = loadJsonObject(new TypeToken<Device>() {}.getType(), "api/device_response.json");
    // Calling getDevice on the proxy lets any delay or failure configured on the delegate's
    // behavior wrap the parsed Device.
    return delegate.returningResponse(dummy).getDevice();
  }

  @Override public Completable patchDevice(Device device) {
    // No asset backs this call, so a successful Response with a null body is what the delegate
    // wraps. A Completable carries no value, so only completion or a simulated failure reaches the
    // caller.
    Response<Object> success = Response.success(null);
    return delegate.returningResponse(success).patchDevice(device);
  }

  @Override public Single<AboUserInfoResponse> verifyLogin(AboCredentials request) {
    return null;
  }

  @Override public Single<AboPremiumContentResponse> premiumContentTypes(AboCredentials request) {
    return null;
  }

  @Override public Completable logout(AboCredentials request) {
    return null;
  }

  @Override public Single<Voucher> consumeVoucher(String code) {
    return null;
  }

  @Override public Single<Voucher> consumeVoucherForIssue(String code, String issueId) {
    return null;
  }

  @Override public Single<List<Voucher>> getAllVouchersForDevice(boolean consumed) {
    return null;
  }

  @Override public Completable isIssuePermittedByVoucher(String issueId) {
    return null;
  }

  @Override public Completable ensureAboDeviceLimit() {
    return null;
  }

  @Override public Single<ShelfIssuesResponse> getDashboardIssues(
      DashboardIssueRequest dashboardIssueRequest) {
    // Every request maps to this same file, so dashboardIssueRequest only reaches the proxy and
    // never changes the data returned.
    Object dummy = loadJsonObject(new TypeToken<ShelfIssuesResponse>() {}.getType(),
        "api/dashboard_latestissues_1_response.json");
    return delegate.returningResponse(dummy).getDashboardIssues(dashboardIssueRequest);
  }

  @Override public Single<ShelfIssuesResponse> getShelfIssues(ShelfIssuesRequest shelfIssuesRequest) {
    // As with the dashboard call, the shelf request plays no part in choosing the asset. Both
    // endpoints deserialize into ShelfIssuesResponse.
    Object dummy = loadJsonObject(new TypeToken<ShelfIssuesResponse>() {}.getType(),
        "api/shelfissuesresponse_response.json");
    return delegate.returningResponse(dummy).getShelfIssues(shelfIssuesRequest);
  }

  @Override public Single<IssueStatus> getIssueStatus(String issueId) {
    return null;
  }

  @Override public Completable patchIssueStatus(String issueId, IssueStatus issueStatus) {
    return null;
  }

  @Override
  public Single<IssueDetailsResponseWrapper> getIssueDetails(String mutation, IssueDetailsRequestWrapper request) {
    return null;
  }

  @Override public Single<BookmarkList> getBookmarkList(String deviceId) {
    return null;
  }

  @Override public Single<BookmarkList> syncBookmarkList(BookmarkList bookmarkList) {
    return null;
  }

  @Override
  public Single<BookmarkList> registerDeviceForBookmarkList(BookmarkListRegisterRequest registerRequest) {
    return null;
  }

  @Override
  public Completable unregisterDeviceForBookmarkList(String deviceId, BookmarkListRegisterRequest unregisterRequest) {
    return null;
  }

  @Override
  public Single<BookmarkListChangeTimeResponse> getBookmarkListChangeTime(String deviceId) {
    return null;
  }

  @Override public Single<RegisterDeviceResponse> registerDevice(RegisterDeviceRequest request) {
    return null;
  }

  @Override public Single<IssueStatus> toggleIssueStatus(String issueId) {
    return null;
  }

  @Override public Single<IssueResponse> getIssueById(String issueId) {
    return null;
  }

  @Override public Single<Integer> getLatestIssueId(String mutationName) {
    return null;
  }

  @Override public Single<Integer> getIssueByMutationAndDate(String mutationName, String date) {
    return null;
  }

  @Override public Single<List<IssueResponse>> getSubIssuesById(String deviceId, boolean latest, boolean unviewed) {
    return null;
  }

  @Override public Single<ShareLink> getSharelink(ShareLinkRequest request) {
    return null;
  }

  @Override public Completable sendStatEvent(StatsEvent statsEvent) {
    return null;
  }

  @Override public Single<List<PaymentProductInfo>> getPaymentProducts() {
    return null;
  }

  @Override public Single<RestorePaymentsResponse> restorePayment(RestorePaymentsRequest request) {
    return null;
  }

  @Override
  public Single<ArchiveCriteriaResponse> searchArchive(ArchiveCriteriaRequest request) {
    return null;
  }

  @Override public Completable postDsgvoPermission(DsgvoPermission permission) {
    return null;
  }

  @Override public Single<VerifyPaymentResponse> verifyPayment(VerifyPaymentRequest body) {
    return null;
  }

  @Override public Single<AuthTokenResponse> getAuthToken(AuthTokenRequest authTokenRequest) {
    return null;
  }

  @Override
  public Single<List<MultishelfRowConfig>> getMultishelfRowConfig() {
    // The TypeToken must carry List<MultishelfRowConfig> rather than a raw List, or Gson would
    // build generic maps instead of MultishelfRowConfig elements.
    Object list = loadJsonList(new TypeToken<List<MultishelfRowConfig>>() {}.getType(), "api/multishelfrowconfig_response.json");
    return delegate.returningResponse(list).getMultishelfRowConfig();
  }

  @Override
  public Single<MultishelfRowConfig> getMultishelfRowConfigById(int rowId) {
    return null;
  }

  @Override
  public Single<MultishelfRowConfig> getMultishelfRowConfigByKey(String rowKey) {
    return null;
  }

  @Override
  public Single<DashboardWidgetConfig> getDashboardWidgetConfigByKey(String widgetKey) {
    return null;
  }

  @Override public Single<List<DashboardWidgetConfig>> getDashboardWidgetConfig() {
    return null;
  }

  @Override
  public Single<DashboardWidgetConfig> getDashboardWidgetConfigById(int widgetId) {
    return null;
  }

  @Override
  public Single<ApplicationSettings> getApplicationSettings(@Nullable String lastVersionCode) {
    // lastVersionCode may be null and is only forwarded to the proxy. The settings come from one
    // fixed asset whatever its value.
    Object obj = loadJsonObject(new TypeToken<ApplicationSettings>() {}.getType(), "api/applicationssettings_response.json");
    return delegate.returningResponse(obj).getApplicationSettings(lastVersionCode);
  }

  @Override public Single<List<Region>> getRegions() {
    // Uses the list loader, so an unreadable regions file yields an empty list rather than null.
    Object obj = loadJsonList(new TypeToken<List<Region>>() {}.getType(), "api/regions_response.json");
    return delegate.returningResponse(obj).getRegions();
  }

  @Override public Single<List<String>> getPreviousIssueIds(String mutation) {
    return null;
  }
}
