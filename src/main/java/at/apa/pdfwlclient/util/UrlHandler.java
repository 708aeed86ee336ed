/*
 * Routes URL actions from web views, notifications and native items, and builds the app's
 * configured web addresses. handleUrlAction matches an incoming string against the "MPS." action
 * prefixes, mailto/tel, the deeplink host and PDF paths. Each match becomes a view callback on the
 * weakly held MainViewActions, an Android intent, a tracking event, a logout, or an asynchronous
 * voucher or shelf lookup. The URL getters return RxJava Singles that build lazily. Each passes a
 * configured base address through appendGeneralParameters, which adds device, locale, region and
 * optional user parameters, then may append more and logs the result. The parse methods download
 * XML with a new OkHttp client per call and hand it to feed parsers, blocking inside the
 * subscription, so the subscriber's scheduler decides the thread.
 */
package at.apa.pdfwlclient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.livecontent.ChannelParser;
import app.livecontent.LiveContentChannel;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.AppUtils;
import app.ui.MapBuilder;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.Voucher;
import at.apa.pdfwlclient.data.remote.RetrofitException;
import at.apa.pdfwlclient.exceptions.InvalidUrlActionException;
import newsticker.NewsTickerChannel;
import newsticker.NewsTickerChannelParser;
import newsticker.NewsTickerItem;
import newsticker.NewsTickerItemParser;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainViewActions;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import podcast.PodcastFeedItem;
import podcast.PodcastParser;
import podcast.PodcastWidgetParser;

import logging.Logger2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the URLs of the app, e.g. deep links and URL actions.
 */
public class UrlHandler {

    /**
     * Stored context used for string resources, the voucher success message and the PDF branch of
     * handleUrlAction; methods that take their own context parameter shadow it.
     */
    private Context context;
    private DataManager dataManager;
    private AppConfig settings;
    /**
     * Preferences source for the abo number, the SSO token and the last stored location
     * coordinates used by appendLocationParameters.
     */
    private AppPreferences account;
    /**
     * Passed on only to Voucher.getVoucherSucessMessage when a voucher is consumed.
     */
    private DateHelper resourceProvider;
    /**
     * Login store: its stored username decides whether aboNo and the live-content password are
     * added, and it performs logout and OAuth token login.
     */
    private AboLoginManager sessionStore;
    private StatisticsManager tracker;

    /**
     * All collaborators are injected here and kept for the object's lifetime; no field is
     * reassigned afterwards.
     */
    public UrlHandler(Context context, DataManager dataManager, AppPreferences account, AppConfig settings, AboLoginManager sessionStore, StatisticsManager tracker, DateHelper resourceProvider) {
        this.dataManager = dataManager;
        this.context = context;
        this.settings = settings;
        this.account = account;
        this.sessionStore = sessionStore;
        this.tracker = tracker;
        this.resourceProvider = resourceProvider;
    }

    public void openExternalUrl(Context context, String inputUrl) {
        Logger2.debug("openExternalUrl: %s", inputUrl);
        String url = inputUrl;
        // The "?" form must be tested before the bare prefix, because the bare-prefix test also
        // matches it and would turn "?url=..." into a broken host.
        if (url.toLowerCase().startsWith("MPS.openLinkExternal://".toLowerCase() + "?")) {
            Uri uri = Uri.parse(url);
            url = resolveOpenUrl(uri);

        } else if (url.toLowerCase().startsWith("MPS.openLinkExternal://".toLowerCase())) {
            url = url.replaceFirst("(?i)MPS.openLinkExternal://", "");
            url = StringUtils.withHttpPrefix(url);

        } else if (url.toLowerCase().startsWith("external://".toLowerCase())) {
            url = url.replaceFirst("(?i)external://", "");
            url = StringUtils.withHttpPrefix(url);
        }
        // URLUtil.isValidUrl rejects strings without a known scheme and null, so an unresolved or
        // malformed target is only logged and nothing opens.
        if (URLUtil.isValidUrl(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when the given context is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Logger2.warn("openExternalUrl: url not valid! %s", url);
        }
    }

    /**
     * Sets the errorCode query value in a plain string URL. An existing value is cut out first,
     * leaving "errorCode=" in place. The prepared, URL-encoded code is then inserted after the
     * first "?errorCode=" or "&errorCode=", or appended with "?" or "&". Example:
     * "a?x=1&errorCode=5&y=2" with code 7 becomes "a?x=1&errorCode=&y=2", then
     * "a?x=1&errorCode=7&y=2".
     */
    public String appendErrorCode(String url, String errorCode) {
        String preparedUrl = url;

        if (url.contains("errorCode=")) {
            int startErrorCode = preparedUrl.indexOf("errorCode=");
            int startErrorCodeValue = startErrorCode + "errorCode=".length();

            // The old value ends at the next "&", or at the end of the string when errorCode is
            // the last parameter.
            int endErrorCodeValue = preparedUrl.indexOf("&", startErrorCodeValue);
            if (endErrorCodeValue == -1) {
                endErrorCodeValue = preparedUrl.length();
            }
            String strErrorCodeValue = preparedUrl.substring(startErrorCodeValue, endErrorCodeValue);
            preparedUrl = preparedUrl.replace(strErrorCodeValue,"");
        }

        try {
            String preparedCode = AppUtils.prepareErrorCode(errorCode);
            // UTF-8 is a charset every Java platform must support, so the catch only logs; if it
            // did run, errorCode would keep the raw input.
            errorCode = URLEncoder.encode(preparedCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.errorWithCause(e, "encode url exception: unsupported encoding %s", e.getMessage());
        }

        //append
        if (preparedUrl.contains("?errorCode=")) {
            // replaceFirst takes a regex, so the "?" is escaped here; the "&" branch needs no
            // escaping.
            preparedUrl = preparedUrl.replaceFirst("\\?errorCode=", "?errorCode="+errorCode);
        } else if (preparedUrl.contains("&errorCode=")) {
            preparedUrl = preparedUrl.replaceFirst("&errorCode=", "&errorCode="+errorCode);
        } else if (!preparedUrl.contains("?")) {
            // No query yet, so errorCode starts one; for "a" and code 7 the result is
            // "a?errorCode=7".
            preparedUrl += "?errorCode="+errorCode;
        } else {
            preparedUrl += "&errorCode="+errorCode;
        }
        return preparedUrl;
    }

    public String buildErrorUrl(String url, @Nullable String aboResultCode, @Nullable String errorCode, @Nullable String customerErrorcode) {
        Uri uri = Uri.parse(url);

        // Names come from the original Uri, which is immutable and still holds the query after the
        // builder is cleared below.
        Set<String> queryStrings = uri.getQueryParameterNames();
        Uri.Builder uriBuilder = uri.buildUpon();

        String errorCodeParam = "errorCode";
        String aboResultCodeParam = "aboResultCode";
        String customerErrorCodeParam = "customerErrorCode";

        // Clear all query parameters from uriBuilder
        uriBuilder = uriBuilder.clearQuery();

        // Add query parameters again except for 'errorCodeParam', 'aboResultCodeParam' and 'customerErrorcodeParam'
        for (String querystring : queryStrings) {
            if (!errorCodeParam.equals(querystring) && !aboResultCodeParam.equals(querystring) && !customerErrorCodeParam.equals(querystring)) {
                // getQueryParameter yields the first value only, so a repeated key such as
                // "a=1&a=2" is written back as "a=1"; the other parameters keep their order.
                uriBuilder = uriBuilder.appendQueryParameter(querystring, uri.getQueryParameter(querystring));
            }
        }

        // Add 'errorCodeParam' query parameter
        uriBuilder = uriBuilder.appendQueryParameter(errorCodeParam, errorCode != null ? AppUtils.prepareErrorCode(errorCode) : "");

        // Add 'aboResultCodeParam' query parameter
        uriBuilder = uriBuilder.appendQueryParameter(aboResultCodeParam, aboResultCode == null ? "" : aboResultCode);

        // Add 'customerErrorcodeParam' query parameter
        uriBuilder = uriBuilder.appendQueryParameter(customerErrorCodeParam, customerErrorcode == null ? "" : customerErrorcode);

        return uriBuilder.build().toString();
    }

    public String getApaPrivacyUrl() {
        // Returned straight from resources, without appendGeneralParameters, unlike getPrivacyUrl.
        return context.getString(R.string.prefs_apaprivacy_url);
    }

    /**
     * Uses the abo URL with user data forced on, then appends "&loginOnly=1&onboarding=1".
     * fromCallable defers the storage reads to subscription time.
     */
    public Single<String> getOnboardingUrl() {
        return Single
                .fromCallable(this::buildOnboardingBaseUrl)
                .flatMap(UrlHandler::buildOnboardingUrl)
                .doOnSuccess(UrlHandler::logOnboardingUrl);
    }

    /**
     * Privacy resource URL plus general parameters; user data is included only if the settings
     * allow sending it to web views.
     */
    public Single<String> getPrivacyUrl() {
        return Single
                .fromCallable(this::buildPrivacyUrl)
                .doOnSuccess(UrlHandler::logPrivacyUrl);
    }

    public void trackDashboardWidgetOpenLink(String widgetUrl, String widgetName) {
        widgetUrl = Uri.decode(widgetUrl);
        if (!StringUtils.isNullOrEmpty(widgetUrl)) {

            //filter everything after ?
            Uri uri = Uri.parse(widgetUrl);
            uri = uri.buildUpon().clearQuery().build();

            widgetUrl = uri.toString().toLowerCase();
            if (widgetUrl.charAt(widgetUrl.length() - 1) == '/') {
                widgetUrl = widgetUrl.substring(0, widgetUrl.length() - 1);
            }

            tracker.logEventWithMap(
                    TrackingEvent.DashboardWidgetOpenLink,
                    MapBuilder.mapOf(TrackingParameter.widgetName, widgetName.toLowerCase(), TrackingParameter.website, widgetUrl));
        }
    }

    /**
     * Podcast, RSS and web widgets share one pattern: a widget flagged isNoparameter gets its raw
     * URL. Otherwise the URL gets general parameters, with user data depending on
     * isSendUserDataToWebViews.
     */
    public Single<String> getDashboardPodcastWidgetUrl(DashboardWidget entry) {
        if (entry.isNoparameter()) {
            return Single
                    .just(entry.getUrl())
                    .doOnSuccess(UrlHandler::logPodcastWidgetUrlWithoutParameters);
        }
        return Single
                .fromCallable(() -> buildDashboardPodcastUrl(entry))
                .doOnSuccess(UrlHandler::logDashboardPodcastWidgetUrl);
    }

    public Single<String> getDashboardRssWidgetUrl(DashboardWidget entry) {
        if (entry.isNoparameter()) {
            return Single
                    .just(entry.getUrl())
                    .doOnSuccess(UrlHandler::logRssWidgetUrlWithoutParameters);
        }
        return Single
                .fromCallable(() -> buildRssWidgetUrl(entry))
                .doOnSuccess(UrlHandler::logRssWidgetUrl);
    }

    /**
     * Only the web widget variant also runs appendLocationParameters, so only it can carry
     * longitude and latitude.
     */
    public Single<String> getDashboardWebWidgetUrl(DashboardWidget entry) {
        if (entry.isNoparameter()) {
            return Single
                    .just(entry.getUrl())
                    .doOnSuccess(UrlHandler::logWebWidgetUrlWithoutParameters);
        }
        return Single
                .fromCallable(() -> buildWebWidgetUrl(entry))
                .flatMap(this::appendLocationParameters)
                .doOnSuccess(UrlHandler::logDashboardWebWidgetUrl);
    }

    /**
     * Imprint URL from settings plus general parameters, with user data depending on the web-view
     * setting.
     */
    public Single<String> getImprintUrl() {
        return Single
                .fromCallable(this::buildImprintUrl)
                .doOnSuccess(UrlHandler::logImprintUrl);
    }

    /**
     * Abo user website URL with user data forced on, independent of isSendUserDataToWebViews.
     */
    public Single<String> getAboUserWebsiteUrl() {
        return Single
                .fromCallable(this::buildAboUserWebsiteBaseUrl)
                .doOnSuccess(UrlHandler::logAboUserWebsiteUrl);
    }

    /**
     * Website URL from settings plus general parameters; user data depends on the web-view
     * setting.
     */
    public Single<String> getSecondaryNavigationWebsiteUrl() {
        return Single
                .fromCallable(this::buildSecondaryNavigationUrl)
                .doOnSuccess(UrlHandler::logSecondaryNavigationUrl);
    }

    /**
     * Mirrors openExternalUrl for the two internal prefixes. Both "?" forms resolve through
     * resolveOpenUrl, and the bare forms are stripped and passed to withHttpPrefix. The target
     * then opens in InAppWebViewActivity instead of an external app.
     */
    public void openInternalUrlInInAppBrowser(Context context, String inputUrl, boolean showOnlyBackAndClose) {
        Logger2.debug("openInternalUrlInInAppBrowser: %s", inputUrl);
        String url = inputUrl;
        if (url.toLowerCase().startsWith("MPS.openLinkInternal://".toLowerCase() + "?")
                || url.toLowerCase().startsWith("MPS.openLinkInternalSimple://".toLowerCase() + "?")) {
            Uri uri = Uri.parse(url);
            url = resolveOpenUrl(uri);

        } else if (url.toLowerCase().startsWith("MPS.openLinkInternal://".toLowerCase())) {
            url = url.replaceFirst("(?i)MPS.openLinkInternal://", "");
            url = StringUtils.withHttpPrefix(url);

        } else if (url.toLowerCase().startsWith("MPS.openLinkInternalSimple://".toLowerCase())) {
            url = url.replaceFirst("(?i)MPS.openLinkInternalSimple://", "");
            url = StringUtils.withHttpPrefix(url);
        }

        if (URLUtil.isValidUrl(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("WEBVIEWURL", url);
            bundle.putBoolean("BUNDLE_WEBVIE_SIMPLE", showOnlyBackAndClose);
            // Unlike openExternalUrl no FLAG_ACTIVITY_NEW_TASK is set, so the context passed in is
            // expected to be an Activity.
            Intent intent = new Intent(context, InAppWebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Logger2.warn("openInternalUrlInInAppBrowser: url not valid! %s", url);
        }
    }

    /**
     * Abo URL with user data forced on, then optional "&issueMutation=" and "&issueDate=". Both
     * values are appended unencoded, and an empty or null value is skipped.
     */
    public Single<String> getIssueBasedAuthUrl(String mutationShortCut, String issueDate) {
        return Single
                .fromCallable(this::buildAuthenticatedBaseUrl)
                .flatMap(url -> buildIssueAuthUrl(mutationShortCut, issueDate, url))
                .doOnSuccess(UrlHandler::logIssueBasedAuthUrl);
    }

    /**
     * Abo URL with user data, an optional "&voucherCode=" and a final "&voucherOnly=1"; appending
     * with "&" is valid because appendGeneralParameters always leaves a query behind.
     */
    public Single<String> getVoucherAuthUrlWithCode(String voucherCode) {
        return Single
                .fromCallable(this::buildVoucherBaseUrl)
                .flatMap(url -> buildVoucherAuthUrl(voucherCode, url))
                .doOnSuccess(UrlHandler::logVoucherAuthUrl);
    }

    /**
     * Abo URL with user data forced on, followed by "&loginOnly=1".
     */
    public Single<String> getLoginOnlyAuthUrl() {
        return Single
                .fromCallable(this::buildLoginOnlyBaseUrl)
                .flatMap(UrlHandler::buildLoginOnlyUrl)
                .doOnSuccess(UrlHandler::logLoginOnlyAuthUrl);
    }

    /**
     * The download runs when the Single is subscribed, on the subscriber's thread. A
     * non-successful HTTP status still succeeds, with an empty list. Network and parser exceptions
     * are logged and passed to onError.
     */
    public Single<List<LiveContentChannel>> parseLiveContentChannels(final String liveContentConfigUrl) {
        Logger2.debug("LiveContent -> parseLiveContentChannels");

        return Single.create(emitter -> {
            List<LiveContentChannel> result = new ArrayList<>();
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(liveContentConfigUrl)
                        .build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String xml = response.body().string();
                    ChannelParser parser = new ChannelParser();
                    result = parser.parse(xml);

                    Logger2.debug("LiveContent -> parseLiveContentChannels %s", result);
                }
                emitter.onSuccess(result);
            } catch (Exception e) {
                Logger2.errorWithCause(e, "LiveContent -> parseLiveContentChannels error: %s", e.getMessage());
                emitter.onError(e);
            }
        });
    }

    /**
     * Base URL gets general parameters per the web-view setting. buildLiveContentUrl may then add
     * the stored password and an anchor fragment. The logged form strips the auth parameters.
     */
    public Single<String> getLiveContentUrl(String baseUrl, String anchor) {
        return Single
                .fromCallable(() -> buildLiveContentBaseUrl(baseUrl))
                .flatMap(url -> this.buildLiveContentUrl(anchor, url))
                .doOnSuccess(this::logLiveContentUrl);
    }

    /**
     * Unlike the getters, the URL is prepared eagerly when this method is called, so the storage
     * reads happen on the caller's thread; only the download waits for subscription.
     */
    public Single<List<NewsTickerChannel>> parseNewsTicker(final String newsTickerConfigUrl) {
        Logger2.debug("NewsTicker -> parseNewsTicker");

        String preparedUrl = appendGeneralParameters(newsTickerConfigUrl, this.settings.isSendUserDataToWebViews());
        Logger2.debug("NewsTicker -> parseNewsTicker: Loading XML from %s", preparedUrl);
        return Single.create(emitter -> fetchNewsTicker(preparedUrl, emitter));
    }

    /**
     * Same eager preparation as parseNewsTicker; the raw channelUrl is kept only for the log line
     * in fetchNewsTickerItems.
     */
    public Single<List<NewsTickerItem>> parseNewsTickerItemsForChannel(final String channelUrl) {
        Logger2.debug("NewsTicker -> parseNewsTickerItemsForChannel");

        String preparedUrl = appendGeneralParameters(channelUrl, this.settings.isSendUserDataToWebViews());
        Logger2.debug("NewsTicker -> parseNewsTickerItemsForChannel: Loading XML from %s", preparedUrl);
        return Single.create(emitter -> fetchNewsTickerItems(preparedUrl, channelUrl, emitter));
    }

    /**
     * loadPodcast returns null for a non-successful response or an IO or XML failure, and that
     * null is turned into an error here.
     */
    public Single<AudioPlayerObject> parsePodcastFromPodcastUrl(final String url) {
        Logger2.debug("Audio -> parsePodcastFromPodcastUrl");
        return Single.create(new SingleOnSubscribe<AudioPlayerObject>() {
            @Override
            public void subscribe(SingleEmitter<AudioPlayerObject> emitter) throws Exception {
                AudioPlayerObject audioPlayerObject = loadPodcast(url);
                if (audioPlayerObject != null) {
                    emitter.onSuccess(audioPlayerObject);
                } else {
                    emitter.onError(new Throwable("Audio -> Error while parsePodcastItemUrl"));
                }
            }
        });
    }

    /**
     * Never emits an error for IO or XML failures; it emits whatever list was parsed, possibly
     * empty. Each item triggers a further sequential download through loadPodcast. An item whose
     * feed fails keeps no AudioPlayerObject but stays in the list.
     */
    public Single<ArrayList<PodcastFeedItem>> parsePodcastWidgetXml(final String url) {
        Logger2.debug("Audio -> parsePodcastWidgetXml");
        return Single.create(new SingleOnSubscribe<ArrayList<PodcastFeedItem>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<PodcastFeedItem>> emitter) {
                ArrayList<PodcastFeedItem> result = new ArrayList<>();
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String xml = response.body().string();
                        PodcastWidgetParser parser = new PodcastWidgetParser();
                        result = parser.parse(xml);
                        for (PodcastFeedItem item : result) {
                            AudioPlayerObject audioPlayerObject = loadPodcast(item.getUrl());
                            if (audioPlayerObject != null) {
                                item.setAudioPlayerObject(audioPlayerObject);
                            }
                        }
                    }
                } catch (IOException e) {
                    Logger2.errorWithCause(e, "Audio -> parsePodcastWidgetXml error: %s", e.getMessage());
                } catch (XmlPullParserException e) {
                    Logger2.errorWithCause(e, "Audio -> parsePodcastWidgetXml error: %s", e.getMessage());
                }
                emitter.onSuccess(result);
            }
        });
    }

    /**
     * Removes the authentication parameters 'aboNo', 'aboPassword' and 'tokenSSO' from a URL.
     *
     * @return cleaned URL - or the original one if it doesn't contain those parameters
     */
    public String removeAuthParameters(String url) {
        // Parsing through Uri keeps the path and fragment as they were; only the query is rebuilt.
        Uri uri = Uri.parse(url);

        Set<String> filterQueries = new HashSet<>();
        filterQueries.add("aboNo");
        filterQueries.add("aboPassword");
        filterQueries.add("tokenSSO");

        Set<String> queryStrings = uri.getQueryParameterNames();
        Uri.Builder uriBuilder = uri.buildUpon();

        // Clear all query parameters from uriBuilder
        uriBuilder = uriBuilder.clearQuery();

        // Add query parameters again except for 'filterQueries'
        for (String querystring : queryStrings) {
            // Like buildErrorUrl, surviving keys keep their order and only their first value.
            if (!filterQueries.contains(querystring)) {
                uriBuilder = uriBuilder.appendQueryParameter(querystring, uri.getQueryParameter(querystring));
            }
        }

        return uriBuilder.build().toString();
    }

    /**
     * This entry point handles all kind of URL-based click actions, regardless if they come
     * from a WebView, a PushNotification or a native object.<br>
     * Returns false, if this is no url action!
     *
     * @param context The activities context
     * @param itemUrl the url of the clicked item
     */
    @SuppressLint("CheckResult")
    public boolean handleUrl(Context context, WeakReference<MainViewActions> view, String itemUrl) {
        // handleUrl, handleWebViewUrl and handleUrlOverride all return handleUrlAction's result
        // unchanged, so the three behave identically.
        return handleUrlAction(context, view, itemUrl);
    }

    @SuppressLint("CheckResult")
    public boolean handleWebViewUrl(Context context, WeakReference<MainViewActions> view, String itemUrl) {
        return handleUrlAction(context, view, itemUrl);
    }

    /**
     * This entry point handles all kind of URL-based click actions, regardless if they come
     * from a WebView, a PushNotification or a native object.
     *
     * @param context The activities context
     * @param itemUrl the url of the clicked item
     */
    @SuppressLint("CheckResult")
    public boolean handleUrlOverride(Context context, WeakReference<MainViewActions> view, String itemUrl) {
        return handleUrlAction(context, view, itemUrl);
    }

    public boolean isOpenLinkUrl(String itemUrl) {
        String url = itemUrl.toLowerCase();
        if (url.startsWith("MPS.openLinkExternal://".toLowerCase() + "?")
                || url.startsWith("MPS.openLinkInternal://".toLowerCase() + "?")
                || url.startsWith("MPS.openLinkInternalSimple://".toLowerCase() + "?")) {

            return true;
        } else {
            return false;
        }
    }

    public boolean startsWithIgnoreCase(String value, String toCompare) {
        // Both sides are lowercased with the default locale before comparing, so the "MPS."
        // prefixes match in any letter case.
        return value.toLowerCase().startsWith(toCompare.toLowerCase());
    }

    private String getDeeplinkHost() {
        // Fixed text plus a suffix from resources; handleUrlAction looks for it anywhere in the
        // URL, not only as the host.
        return "deeplink.app.example" + context.getString(R.string.deeplinkingprefix);
    }

    /**
     * Checks the url against the known url actions and handles it.
     * Returns false, if this is no url action.
     */
    @SuppressLint("CheckResult")
    public boolean handleUrlAction(Context context, WeakReference<MainViewActions> view, String dataString) {
        // Branches are tested top to bottom and the first match wins. Every recognised prefix
        // returns true even when the view is gone or parameters are missing. The deeplink test
        // uses contains, so it comes after all prefix tests. The PDF test comes last and catches
        // only strings no earlier branch claimed.
        Uri dataUri = Uri.parse(dataString);
        if (startsWithIgnoreCase(dataString, "MPS.showShelf://")) {
            // The view is checked only before the lookup starts; the shelf itself is loaded off
            // the main thread and delivered on it.
            if (view.get() != null) {
                String categoryKey = dataUri.getQueryParameter("categoryKey");
                dataManager.getBookmarkStorage().getMultishelfRowConfigByKey(categoryKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(
                        shelf -> openShelf(view, shelf),
                        error -> logShelfError(error)
                    );
            }

            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.showLocalIssues://")) {
            if (view.get() != null) {
                view.get().reloadContent();
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.logStatisticsEvent://")) {
            String action = dataUri.getQueryParameter("action");
            // Without an action parameter nothing is tracked, but the URL still counts as handled.
            if (action != null) {
                tracker.logEventWithMap(TrackingEvent.CustomEventFromWebView, MapBuilder.mapOf(TrackingParameter.urlAction, action));
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.showLiveContent://")) {
            String channelId = dataUri.getQueryParameter("channel");
            String anchor = dataUri.getQueryParameter("anchor");
            // Both values may be null and are handed to showDialog as they are.
            Logger2.debug("showLiveContent: channelId=" + channelId + " , anchor=" + anchor);
            if (view.get() != null) {
                view.get().showDialog(channelId, anchor);
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.showAuthView://")) {
            if (view.get() != null) {
                view.get().openLink(dataUri);
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.openLinkExternal://")) {
            // The same prefix is parsed again inside openExternalUrl, which tells the "?url=" form
            // from the bare form.
            openExternalUrl(context, dataString);
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.openLinkInternal://")) {
            openInternalUrlInInAppBrowser(context, dataString, false);
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.openLinkInternalSimple://")) {
            openInternalUrlInInAppBrowser(context, dataString, true);
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.mailTo://")) {
            // Each parameter may be null if absent; they go to mailTo2 unchecked.
            String email = dataUri.getQueryParameter("email");
            String subject = dataUri.getQueryParameter("subject");
            String text = dataUri.getQueryParameter("text");
            AppUtils.mailTo2(context, email, subject, text);
            return true;
        } else if (startsWithIgnoreCase(dataString, "mailto:")) {
            // Everything after "mailto:" becomes the address, including any "?subject=" part,
            // which is not split off here.
            String email = dataString.replaceFirst("mailto:", "");
            String subject = "";
            String text = "";
            AppUtils.mailTo2(context, email, subject, text);
            return true;
        } else if (startsWithIgnoreCase(dataString, "tel:")) {
            // ACTION_DIAL only fills in the dialer with the number; the user still has to place
            // the call.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dataString)));
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.showApp://")) {
            String appUrl = dataUri.getQueryParameter("appUrl");
            String storeUrl = dataUri.getQueryParameter("storeUrl");

            // try to open app, otherwise open the store url
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appUrl);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(storeUrl));
                context.startActivity(intent);
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.consumeVoucher://")) {
            Logger2.debug("# uri: %s", dataUri);
            String code = dataUri.getQueryParameter("voucherCode");

            // The voucher call runs on the io scheduler and its result is handled on the main
            // thread. Success tracks AboCodeRedeem and shows the message, and failure shows a
            // toast.
            dataManager.consumeVoucher(code)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            v -> onVoucherConsumed(code, view, v),
                            e -> onVoucherError(view, e));
            return true;
        } else if (dataString.contains(getDeeplinkHost())) {
            // The same URL is re-sent as a view intent, so the system resolves it to whichever app
            // handles that host.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(dataString));
            context.startActivity(intent);
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.search://")) {
            String searchTerm = dataUri.getQueryParameter("term");
            // A null or empty term is ignored, yet the URL still counts as handled.
            if (!StringUtils.isNullOrEmpty(searchTerm)) {
                if (view.get() != null) {
                    view.get().navigateTo(searchTerm);
                }
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.playPodcast://")) {
            String podcastUrl = dataUri.getQueryParameter("url");
            if (!StringUtils.isNullOrEmpty(podcastUrl)) {
                if (view.get() != null) {
                    // The podcast feed URL is passed on through openIssue.
                    view.get().openIssue(podcastUrl);
                }
            }
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.reload://")) {

            if (view.get() != null) {
                view.get().refreshView();
            }

            return true;

        } else if (startsWithIgnoreCase(dataString, "MPS.logout://")) {
            sessionStore.logoutUser();
            return true;
        } else if (startsWithIgnoreCase(dataString, "MPS.openIssue://")) {
            String issueId = dataUri.getQueryParameter("issueId");
            String articleId = dataUri.getQueryParameter("articleId");
            String pageId = dataUri.getQueryParameter("pageId");
            String mutationShortCut = dataUri.getQueryParameter("mutationShortcut");
            String issueDate = dataUri.getQueryParameter("date");

            // -1 stands for no page position. Integer.parseInt throws NumberFormatException for a
            // null as well as a non-numeric value, so a missing or bad pagePosition stays -1 with
            // a warning; "pagePosition=3" gives 3.
            int pagePosition = -1;
            try {
                pagePosition = Integer.parseInt(dataUri.getQueryParameter("pagePosition"));
            } catch (NumberFormatException e) {
                Logger2.warn("MPS.openIssue -> setPagePosition is not valid");
            }


            // A mutationShortcut takes precedence over issueId, and the date then identifies the
            // issue. If neither is present nothing opens, but true is still returned.
            if (mutationShortCut != null) {
                Logger2.debug("MPS.openIssue -> mutationShortcut: %s, date: %s", mutationShortCut, issueDate);
                if (view.get() != null) {
                    // mutationShortCut + issueDate identify the issue
                    view.get().showIssueDetails(null, pageId, articleId, mutationShortCut, issueDate, pagePosition);
                }
            } else if (issueId != null) {
                Logger2.debug("MPS.openIssue -> issueId: %s, pageId: %s, articleId: %s, pagePosition: %s", issueId, pageId, articleId, pagePosition);
                if (view.get() != null) {
                    view.get().showIssueDetails(issueId, pageId, articleId, null, null, pagePosition);
                }
            }
            return true;
        }
        // open pdf externally
        else if (dataUri.getPath() != null && dataUri.getPath().endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataString));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            return true;
        } else {
            // False tells the caller the string is no URL action.
            return false;
        }
    }

    /**
     * The cast requires consumeVoucher's error to be a RetrofitException; the stats manager turns
     * it into the message shown as a toast.
     */
    private void onVoucherError(WeakReference<MainViewActions> view, Throwable error) throws Exception {
        String msg = dataManager.getStatsManager().getErrorMessage((RetrofitException) error);
        view.get().showToast(msg);
        Logger2.logThrowable(error);
    }

    private void onVoucherConsumed(String voucherCode, WeakReference<MainViewActions> view, Voucher v) throws Exception {
        Logger2.debug("consumeVoucher (%s) onCompleted ", voucherCode);
        tracker.logEventWithMap(TrackingEvent.AboCodeRedeem, MapBuilder.mapOf(TrackingParameter.voucherCode, voucherCode));
        // The success text is built from the voucher, the stored context and the DateHelper.
        view.get().showTitle(v.getVoucherSucessMessage(context, resourceProvider));
    }

    private static void logShelfError(Throwable error) throws Exception {
        Logger2.errorWithCause(error, "\"MPS.showShelf:// - Error %s", error.getMessage());
    }

    /**
     * The raw WeakReference is cast to MainViewActions when the shelf arrives, after the lookup
     * has finished.
     */
    private static void openShelf(WeakReference view, MultishelfRowConfig shelf) throws Exception {
        MainViewActions mainView= (MainViewActions) view.get();
        mainView.showPageNotification(shelf.getCategoryId() , shelf.getTitle(), false);
    }

    /**
     * Wrapped in a Single only so it can be chained with flatMap. Example: base "B?udid=1" with
     * code "ABC" gives "B?udid=1&voucherCode=ABC&voucherOnly=1". An empty code gives
     * "B?udid=1&voucherOnly=1". The code is not URL-encoded.
     */
    private static Single<String> buildVoucherAuthUrl(String voucherCode, String baseUrl) throws Exception {
        StringBuilder urlWithCode = new StringBuilder(baseUrl);
        if (!StringUtils.isNullOrEmpty(voucherCode)) {
            urlWithCode.append("&voucherCode=").append(voucherCode);
        }

        urlWithCode.append("&voucherOnly=1");

        return Single.just(urlWithCode.toString());
    }

    private static void logVoucherAuthUrl(String authUrl) throws Exception {
        Logger2.debug("getVoucherAuthUrlWithCode (Voucher): %s", authUrl);
    }

    private String buildVoucherBaseUrl() throws Exception {
        // Voucher, login-only, issue and onboarding URLs all start from getAboUrl with user data
        // forced on.
        return appendGeneralParameters(settings.getAboUrl(), true);
    }

    private static Single<String> buildLoginOnlyUrl(String baseUrl) throws Exception {
        return Single.just(new StringBuilder(baseUrl)
                .append("&loginOnly=1")
                .toString());
    }

    private static void logLoginOnlyAuthUrl(String authUrl) throws Exception {
        Logger2.debug("getLoginOnlyAuthUrl: %s", authUrl);
    }

    private String buildLoginOnlyBaseUrl() throws Exception {
        return appendGeneralParameters(settings.getAboUrl(), true);
    }

    /**
     * The stored password is added only when the live-content setting asks for it and a username
     * is stored. A non-empty anchor is appended last as a "#" fragment, so it follows every query
     * parameter. Example: "U?udid=1" with anchor "top" gives "U?udid=1#top".
     */
    private Single<String> buildLiveContentUrl(String anchor, String urlWithUserParams) {
        String finaleUrl = urlWithUserParams;
        if (settings.isLiveContentShouldSendAboNoAndAboPwd() && !TextUtils.isEmpty(sessionStore.getStoredUsername())) {
            finaleUrl += "&aboPassword=" + sessionStore.getStoredPassword();
        }

        if (!TextUtils.isEmpty(anchor)) {
            finaleUrl += "#" + anchor;
        }

        return Single.just(finaleUrl);
    }

    private void logLiveContentUrl(String finalUrl) throws Exception {
        // the url may contain the password, so the credentials are left out of the log
        Logger2.debug("getLiveContentUrl: %s", removeAuthParameters(finalUrl));
    }

    private String buildLiveContentBaseUrl(String baseUrl) {
        // User data here follows isSendUserDataToWebViews, unlike the abo-based URLs.
        return appendGeneralParameters(baseUrl, settings.isSendUserDataToWebViews());
    }

    private static Single<String> buildIssueAuthUrl(String mutationShortCut, String issueDate, String baseUrl) {
        StringBuilder authUrlBuilder = new StringBuilder(baseUrl);

        // TextUtils.isEmpty treats null and "" alike, so either skips the parameter.
        if (!TextUtils.isEmpty(mutationShortCut)) {
            authUrlBuilder.append("&issueMutation=").append(mutationShortCut);
        }
        if (!TextUtils.isEmpty(issueDate)) {
            authUrlBuilder.append("&issueDate=").append(issueDate);
        }
        return Single.just(authUrlBuilder.toString());
    }

    private static void logIssueBasedAuthUrl(String authUrl) {
        Logger2.debug("getIssueBasedAuthUrl: %s", authUrl);
    }

    private String buildAuthenticatedBaseUrl() {
        return appendGeneralParameters(settings.getAboUrl(), true);
    }

    // resolves the "url" parameter of an open-link action; general parameters are appended unless "noparameter" is set
    private String resolveOpenUrl(Uri dataUri) {
        String url = dataUri.getQueryParameter("url");
        // Absent or "0" means general parameters are appended; any other value, such as "1",
        // leaves the url parameter untouched.
        String noparameter = dataUri.getQueryParameter("noparameter");
        if (noparameter == null || noparameter.equals("0")) {
            Logger2.debug("getUrlForOpenUrlAction - appending general parameters");
            url = appendGeneralParameters(url, settings.isSendUserDataToWebViews());
        }
        return url;
    }

    /**
     * Appends the stored location to the url, if location permission is enabled.
     */
    private Single<String> appendLocationParameters(String authUrl) {
        String finaleUrl = authUrl;
        if (this.settings.isLocationPermissionEnabled()) {
            // The pair's elements are untyped and are written with their toString. Longitude comes
            // before latitude: latitude 48.2 and longitude 16.37 give
            // "&longitude=16.37&latitude=48.2". With no stored location the URL is returned
            // unchanged.
            Pair<?, ?> latLngPair = account.getLastLocationCoordinates();

            if (latLngPair != null) {
                Object latitude = latLngPair.first;
                Object longitude = latLngPair.second;

                finaleUrl = authUrl + "&longitude=" + longitude + "&latitude=" + latitude;
            }
        }
        return Single.just(finaleUrl);
    }

    private static void logDashboardWebWidgetUrl(String url) throws Exception {
        Logger2.debug("getDashboardWebWidgetUrl: %s", url);
    }

    private String buildWebWidgetUrl(DashboardWidget entry) throws Exception {
        // entry.getUrl must be non-null, since appendGeneralParameters builds on it directly.
        return appendGeneralParameters(entry.getUrl(), settings.isSendUserDataToWebViews());
    }

    private static void logWebWidgetUrlWithoutParameters(String url) throws Exception {
        Logger2.debug("getDashboardWebWidgetUrl (without parameters): %s", url);
    }

    private static void logRssWidgetUrl(String url) throws Exception {
        Logger2.debug("getDashboardRssWidgetUrl: %s", url);
    }

    private String buildRssWidgetUrl(DashboardWidget entry) throws Exception {
        return appendGeneralParameters(entry.getUrl(), settings.isSendUserDataToWebViews());
    }

    private static void logRssWidgetUrlWithoutParameters(String url) throws Exception {
        Logger2.debug("getDashboardRssWidgetUrl (without parameters): %s", url);
    }

    private static void logDashboardPodcastWidgetUrl(String url) throws Exception {
        Logger2.debug("getDashboardPodcastWidgetUrl: %s", url);
    }

    private String buildDashboardPodcastUrl(DashboardWidget entry) throws Exception {
        return appendGeneralParameters(entry.getUrl(), settings.isSendUserDataToWebViews());
    }

    private String buildOnboardingBaseUrl() throws Exception {
        return appendGeneralParameters(settings.getAboUrl(), true);
    }

    private static void logPodcastWidgetUrlWithoutParameters(String url) throws Exception {
        Logger2.debug("getDashboardPodcastWidgetUrl (without parameters): %s", url);
    }

    /**
     * A non-successful HTTP status yields an empty list as success. Any exception, including
     * parser failures, is logged and sent to onError.
     */
    private void fetchNewsTicker(String preparedUrl, SingleEmitter<? super List<NewsTickerChannel>> emitter) {
        List<NewsTickerChannel> result = new ArrayList<>();
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(preparedUrl)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String xml = response.body().string();
                NewsTickerChannelParser parser = new NewsTickerChannelParser();
                result = parser.parseChannels(xml);

                Logger2.debug("NewsTicker -> parseNewsTicker %s", result);
            }
            emitter.onSuccess(result);

        } catch (Exception e) {
            Logger2.errorWithCause(e, "NewsTicker -> parseNewsTickerItemsForChannel error: %s", e.getMessage());
            emitter.onError(e);
        }
    }


    private static void logOnboardingUrl(String authUrl) throws Exception {
        Logger2.debug("getAuthUrlToShowAfterOnboarding: %s", authUrl);
    }

    private static Single<String> buildOnboardingUrl(String baseUrl) throws Exception {
        // Unlike buildLoginOnlyUrl, this also appends "&onboarding=1" after "&loginOnly=1".
        return Single.just(new StringBuilder(baseUrl)
                .append("&loginOnly=1")
                .append("&onboarding=1")
                .toString());
    }

    private static void logPrivacyUrl(String url) throws Exception {
        Logger2.debug("getPrivacyUrl: %s", url);
    }

    private String buildPrivacyUrl() throws Exception {
        // The privacy address comes from resources, so it is the same for every call apart from
        // the appended parameters.
        String url = context.getString(R.string.privacy_url);
        return appendGeneralParameters(url, settings.isSendUserDataToWebViews());
    }

    private static void logSecondaryNavigationUrl(String url) throws Exception {
        Logger2.debug("getSecondaryNavigationWebsiteUrl: %s", url);
    }

    private String buildSecondaryNavigationUrl() throws Exception {
        // Uses the website URL from settings; user data depends on the web-view setting.
        return appendGeneralParameters(settings.getWebsiteUrl(), settings.isSendUserDataToWebViews());
    }

    private static void logAboUserWebsiteUrl(String url) throws Exception {
        Logger2.debug("getAboUserWebsiteUrl: %s", url);
    }

    private String buildAboUserWebsiteBaseUrl() {
        return appendGeneralParameters(settings.getAboUserWebsiteUrl(), true);
    }

    private static void logImprintUrl(String imprintUrl) throws Exception {
        Logger2.debug("getImprintUrl: %s", imprintUrl);
    }

    private String buildImprintUrl() throws Exception {
        return appendGeneralParameters(settings.getImprintUrl(), settings.isSendUserDataToWebViews());
    }

    private String appendGeneralParameters(String entryUrl, Boolean sendUserData) {
        Device device = dataManager.getBookmarkStorage().getDevice();
        Region selectedRegion = dataManager.getBookmarkStorage().getSelectedOrDefaultRegion();

        StringBuilder urlBuilder = new StringBuilder(entryUrl);
        // If the url already contains a question mark, we assume it may contain additional parameters already
        if (!entryUrl.contains("?")) {
            urlBuilder.append("?");
        } else {
            // We already have parameters, so start a new one
            urlBuilder.append("&");
        }

        if (sendUserData) {
            urlBuilder
                    .append("udid=")
                    .append(device.getId());

            // The check uses the stored username from sessionStore, but the value written comes
            // from account.getAboNumber.
            if (!TextUtils.isEmpty(sessionStore.getStoredUsername())) {
                urlBuilder
                        .append("&aboNo=")
                        .append(account.getAboNumber());
            }
        }

        try {
            // Without user data the builder still ends with the bare "?" or "&", so clientVersion
            // must not add a second separator; with user data it follows "udid=..." and needs "&".
            char last = urlBuilder.charAt(urlBuilder.length() - 1);
            if (last == '?' || last == '&') {
                urlBuilder.append("clientVersion=")
                        .append(URLEncoder.encode(device.getClientVersion(), "utf-8"));
            } else {
                urlBuilder.append("&clientVersion=")
                        .append(URLEncoder.encode(device.getClientVersion(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.warnWithCause(e, "Error while encoding clientVersion: %s", e.getMessage());
        }

        urlBuilder
                .append("&deviceType=")
                .append(device.getDeviceType())
                .append("&os=Android")
                .append("&deviceLocale=")
                .append(device.getLocale());

        // Added only when free days are shown and an expiry time exists; the time's toString is
        // URL-encoded before appending.
        if (settings.isShowFreeDays() &&
                device.getFreedaysExpiredTime() != null) {
            try {
                String freedaysDate = device.getFreedaysExpiredTime().toString();
                if (freedaysDate.contains("+")) {
                    freedaysDate.replaceAll("\\+", "%2B");
                }
                urlBuilder
                        .append("&freedaysExpiredTime=")
                        .append(URLEncoder.encode(freedaysDate, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.warnWithCause(e, "Error while url-encoding (appendGenerellParametersToUrl): %s", e.getMessage());
            }
        }

        if (selectedRegion != null) {
            // The region shortcut is appended unencoded, and only when a selected or default
            // region exists.
            urlBuilder
                    .append("&region=")
                    .append(selectedRegion.getShortCut());
        }

        // The SSO token is added whenever one is stored, independent of sendUserData.
        if (!TextUtils.isEmpty(account.getTokenSso())) {
            urlBuilder.append("&tokenSSO=")
                    .append(account.getTokenSso());
        }

        return urlBuilder.toString();
    }

    /**
     * Reads username, refresh_token, access_token and expires_in, and requires all four. The first
     * one missing or empty throws InvalidUrlActionException, in that order. A non-numeric
     * expires_in makes Integer.parseInt throw an unchecked NumberFormatException.
     */
    public void handleOAuth2UrlAction(Uri data, AboLoginManager.LoginView loginView) throws InvalidUrlActionException {
        // the query holds the tokens, so it is left out of the log
        Logger2.debug("handleOAuth2UrlAction: %s", data.buildUpon().clearQuery().build());
        String username = data.getQueryParameter("username");
        String refreshToken = data.getQueryParameter("refresh_token");
        String accessToken = data.getQueryParameter("access_token");
        String tempExpiresIn = data.getQueryParameter("expires_in");

        if (StringUtils.isNullOrEmpty(username)) {
            Logger2.error("# MPS.checkAboUserAndOauthLogin://: Required parameter username missing");
            throw new InvalidUrlActionException("missing parameter 'username' for URL action 'mps.checkabouserandoauthlogin");
        }
        if (StringUtils.isNullOrEmpty(refreshToken)) {
            Logger2.error("# MPS.checkAboUserAndOauthLogin://: Required parameter refreshToken missing");
            throw new InvalidUrlActionException("missing parameter 'refreshToken' for URL action 'mps.checkabouserandoauthlogin");
        }
        if (StringUtils.isNullOrEmpty(accessToken)) {
            Logger2.error("# MPS.checkAboUserAndOauthLogin://: Required parameter accessToken missing");
            throw new InvalidUrlActionException("missing parameter 'accessToken' for URL action 'mps.checkabouserandoauthlogin");
        }
        if (StringUtils.isNullOrEmpty(tempExpiresIn)) {
            Logger2.error("# MPS.checkAboUserAndOauthLogin://: Required parameter expiresIn missing");
            throw new InvalidUrlActionException("missing parameter 'expiresIn' for URL action 'mps.checkabouserandoauthlogin");
        }

        int expiresIn = Integer.parseInt(tempExpiresIn);
        // The result is epoch milliseconds: current time plus expiresIn seconds times 1000. The
        // 1000L forces long arithmetic so large values do not overflow int; expires_in=3600 gives
        // now plus 3,600,000 ms.
        long tokenExpirationTimeInSec = System.currentTimeMillis() + (expiresIn * 1000L);
        Date tokenExpirationDatetime = new Date(tokenExpirationTimeInSec);

        Logger2.debug("OAuth2 Token expiration date time: %s", tokenExpirationDatetime.toString());

        // That millisecond timestamp, with the tokens and username, is what the login store
        // receives.
        sessionStore.loginWithOAuthTokens(loginView, username, accessToken, refreshToken, tokenExpirationTimeInSec);
    }

    // OkHTTP calls

    private void fetchNewsTickerItems(String preparedUrl, String channelUrl, SingleEmitter<? super List<NewsTickerItem>> emitter) {
        // Starts empty, so a non-successful HTTP status is still emitted as success with no items.
        List<NewsTickerItem> result = new ArrayList<>();
        try {
            Logger2.debug("NewsTicker -> parseNewsTickerItemsForChannel");

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(preparedUrl)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String xml = response.body().string();
                NewsTickerItemParser parser = new NewsTickerItemParser();
                result = parser.parseItems(xml);
            }
            Logger2.debug("NewsTicker -> parseNewsTickerItemsForChannel (%s) %s", channelUrl, result);
            emitter.onSuccess(result);

        } catch (Exception e) {
            Logger2.errorWithCause(e, "NewsTicker -> parseNewsTickerItemsForChannel error: %s", e.getMessage());
            emitter.onError(e);
        }
    }

    /**
     * Blocking download of one podcast feed. It returns null on a non-successful status or an IO
     * or XML failure. Other exceptions propagate to the caller.
     */
    private AudioPlayerObject loadPodcast(String url) {
        AudioPlayerObject audioPlayerObject = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String xml = response.body().string();
                PodcastParser parser = new PodcastParser();
                audioPlayerObject = parser.parse(xml);
                // Each non-section playlist item gets the progress saved in bookmark storage under
                // its id, so playback can resume; section entries are skipped.
                for (PlaylistItem playlistItem : audioPlayerObject.getPlayListItems()) {
                    if (!playlistItem.isSection()) {
                        playlistItem.setCurrentProgress(dataManager.getBookmarkStorage().getPodcastProgress(playlistItem.getId()));
                    }
                }
            }
        } catch (IOException e) {
            Logger2.errorWithCause(e, "Audio -> getAudioplayerObject error: %s", e.getMessage());
        } catch (XmlPullParserException e) {
            Logger2.errorWithCause(e, "Audio -> getAudioplayerObject error: %s", e.getMessage());
        }
        return audioPlayerObject;
    }
}
