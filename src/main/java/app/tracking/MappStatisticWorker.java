/*
 * Turns statistic events into Mapp (Webtrekk SDK) screen views and custom events. The constructor
 * picks a test or production tracking domain from the package name and initializes the shared
 * Webtrekk singleton. Each overridden handler then builds a parameter map, usually starting from
 * buildPageParams and sometimes enlarged by addArticleParams, whose keys come from buildParamName.
 * It passes that map to logMappScreen or logMappEvent. Those two synchronized senders log locally,
 * mirror the call to the RemoteLogStatisticWorker set through setRemoteLog when there is one, and
 * then hand the data to the SDK. Events without an override here are left to the inherited
 * BaseActionHandler methods.
 */
package app.tracking;

import android.content.Context;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import webtrekk.android.sdk.Logger;
import webtrekk.android.sdk.Webtrekk;
import webtrekk.android.sdk.WebtrekkConfiguration;

import logging.Logger2;

import at.apa.pdfwlclient.util.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.config.AppPreferences;

import webtrekk.android.sdk.ParamType;

import static app.ui.AppUtils.firstNonNull;

public class MappStatisticWorker extends BaseActionHandler {
    private Context context;
    /**
     * Stays null until setRemoteLog is called. While it is null, logMappEvent and logMappScreen
     * skip the remote debug mirror and only log locally and track.
     */
    private RemoteLogStatisticWorker remoteLog;
    /**
     * Read on every buildPageParams call to derive the logIn flag, so the flag follows the current
     * OAuth2 token rather than the token present at construction.
     */
    private AppPreferences session;

    public MappStatisticWorker(Context context, String trackingId, AppPreferences session) {
        super(trackingId);

        // Sets the inherited field. The local WebtrekkConfiguration named config declared further down
        // shadows it and leaves this value alone.
        config = AnalyticsProvider.Mapp;

        this.context = context;

        this.session = session;

        Logger2.log("STATISTIC -> init StatisticWorkerMapp with trackingId: %s", trackingId);

        // A package name ending in "_test", for example "com.example_test", selects the test
        // domain string. Every other package name gets the production domain.
        String domain = context.getPackageName().endsWith("_test") ?
            context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN_TEST) :
            context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN);

        // The tracking id list always holds exactly the one id passed in, and log level BASIC is
        // fixed here. Only the SDK sees this object.
        final WebtrekkConfiguration config = new WebtrekkConfiguration.Builder(Arrays.asList(trackingId), domain)
            .setLogLevel(Logger.Level.BASIC)
            .setSendingEnabled(true, 5000)
            .build();

        // The tracker singleton is initialized here, so a worker must exist before any handler
        // reaches trackCustomEvent or trackCustomPage.
        Webtrekk.getInstance().init(context, config);
    }

    /**
     * Builds the keys common to every screen. Each key is the value of ParamType.PAGE_CATEGORY.getValue() or
     * ParamType.PAGE_PARAM.getValue() followed by a localized resource string, so editing those strings changes
     * the keys sent. For R.string.ePaper the value is the resource entry name, "ePaper", not the
     * translated text.
     */
    private Map<String, String> buildPageParams(StatisticLogEvent event) {
        // A LinkedHashMap keeps keys in insertion order, so logged and sent parameters appear in
        // put order. When a handler later puts an existing key again, such as the pageType key,
        // the value is replaced but the key keeps its first position.
        Map<String, String> params = new LinkedHashMap<>();

        params.put(ParamType.PAGE_CATEGORY.getValue() + context.getResources().getString(R.string.ePaper), context.getResources().getResourceEntryName(R.string.ePaper));
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.ePaper_app_Android), context.getResources().getResourceEntryName(R.string.ePaper_app_Android));
        // Default page type, for example "ePaper / OpenSearch" when the event type prints as
        // OpenSearch. Several handlers overwrite this key with a more specific value after calling
        // this method.
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / " + event.getEventType().toString());
        // "1" when the stored OAuth2 access token is non-null and non-empty, otherwise "0".
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.logIn), !StringUtils.isNullOrEmpty(session.getOauth2AccessToken()) ? "1" : "0");
        // A missing issue short name is sent as an empty string rather than leaving the key out,
        // so this key is always present.
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.mpsStatsId), firstNonNull(event.getIssueShortName(), ""));

        // The platform key is added only when its value resource is non-empty. A build can drop
        // the key entirely by leaving that string empty.
        if (!StringUtils.isNullOrEmpty(context.getResources().getString(R.string.mpsPlatformValue))) {
            params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.mpsPlatform), context.getResources().getString(R.string.mpsPlatformValue));
        }

        return params;
    }

    /**
     * Maps a fixed logical name to a full parameter key. The prefix is PAGE_PARAM when isPage is
     * true and EVENT_PARAM otherwise, followed by a localized resource string. For example, isPage
     * true with "duration" gives the PAGE_PARAM value plus the mpsDuration string. A name not
     * listed in the switch falls through and yields only the bare prefix.
     */
    private String buildParamName(boolean isPage, String param) {
        String name = isPage ? ParamType.PAGE_PARAM.getValue() : ParamType.EVENT_PARAM.getValue();

        // Every caller in this class passes a string literal, so the switch never receives null,
        // which would throw a NullPointerException.
        switch (param) {
            case "duration":
                name += context.getResources().getString(R.string.mpsDuration);
                break;
            case "bezugsArt":
                name += context.getResources().getString(R.string.mpsBezugsart);
                break;
            case "issueId":
                name += context.getResources().getString(R.string.mpsIssueId);
                break;
            case "subIssueId":
                name += context.getResources().getString(R.string.mpsSubissueId);
                break;
            case "subIssueMutation":
                name += context.getResources().getString(R.string.mpsSubissueMutation);
                break;
            case "subIssueMutationName":
                name += context.getResources().getString(R.string.mpsSubissueMutationName);
                break;
            case "pageNrShort":
                name += context.getResources().getString(R.string.mpsPageNrShort);
                break;
            case "ressortTitle":
                name += context.getResources().getString(R.string.mpsRessortTitle);
                break;
            case "mpsIsdoublePage":
                name += context.getResources().getString(R.string.mpsIsdoublePage);
                break;
            case "mutation":
                name += context.getResources().getString(R.string.mpsIssueMutation);
                break;
            case "mutationName":
                name += context.getResources().getString(R.string.mpsIssueMutationName);
                break;
            case "issueDate":
                name += context.getResources().getString(R.string.mpsIssueDate);
                break;
            case "articleId":
                name += context.getResources().getString(R.string.mpsArticleId);
                break;
            case "articleTitleOnly":
                name += context.getResources().getString(R.string.mpsArticleTitleOnly);
                break;
        }

        return name;
    }

    /**
     * Synchronized on this worker together with logMappScreen, so from multiple threads the local
     * log line, the remote mirror and the SDK call of one event are never interleaved with those
     * of another.
     */
    private synchronized void logMappEvent(String action, Map<String, String> params) {
        Logger2.log("STATISTIC -> logMappEvent -> %s, params=%s", action, params);

        // The mirror goes through sendMappDebug, so it is also subject to the remote worker's own
        // activation check.
        if (remoteLog != null) {
            remoteLog.sendMappDebug(String.format("Mapp -> logMappEvent -> %s, params=%s", action, params));
        }

        Webtrekk.getInstance().trackCustomEvent(action, params);
    }

    private synchronized void logMappScreen(String screenName, Map<String, String> params) {
        Logger2.log("STATISTIC -> logMappScreen -> %s, params=%s", screenName, params);

        if (remoteLog != null) {
            remoteLog.sendMappDebug(String.format("Mapp -> logMappScreen -> %s, params=%s", screenName, params));
        }

        Webtrekk.getInstance().trackCustomPage(screenName, params);
    }

    /**
     * Adds groups of keys to params in place. addIssue adds issue data, addSubissue adds page and
     * subissue data, and addArticle adds article data, and isPage chooses the page or event prefix
     * for every key. Missing values are sent as empty strings. Because the subissue and article
     * groups both write the ressortTitle key, the article group, which runs last, decides its
     * final value.
     */
    private void addArticleParams(
        StatisticLogEvent event,
        Map<String, String> params,
        boolean isPage,
        boolean addIssue,
        boolean addSubissue,
        boolean addArticle) {

        if (addIssue) {
            params.put(buildParamName(isPage, "issueId"), firstNonNull(event.getIssueId(), ""));
            params.put(buildParamName(isPage, "issueDate"), firstNonNull(event.getIssueDate(), ""));
            params.put(buildParamName(isPage, "mutation"), firstNonNull(event.getMutationShortcut(), ""));
            params.put(buildParamName(isPage, "mutationName"), firstNonNull(event.getIssueName(), ""));
            params.put(buildParamName(isPage, "bezugsArt"), firstNonNull(event.getIssueKey(), ""));

            // Every "." in the duration's string form becomes ",", so a duration printing as
            // "12.5" is sent as "12,5".
            String duration = String.valueOf(event.getReadingDuration()).replaceAll("\\.", ",");
            params.put(buildParamName(isPage, "duration"), firstNonNull(duration, ""));
        }

        if (addSubissue) {
            params.put(buildParamName(isPage, "pageNrShort"), firstNonNull(event.getPageNumbers(), ""));
            params.put(buildParamName(isPage, "subIssueId"), firstNonNull(event.getSubIssueId(), ""));
            params.put(buildParamName(isPage, "subIssueMutation"), firstNonNull(event.getSubIssueMutationShortcut(), ""));
            params.put(buildParamName(isPage, "subIssueMutationName"), firstNonNull(event.getSubIssueName(), ""));

            // In the subissue group, ressortTitle is added only when the chapter is non-empty.
            // Without the article group, an empty chapter leaves the key out.
            if (!StringUtils.isNullOrEmpty(event.getChapter())) {
                params.put(buildParamName(isPage, "ressortTitle"), firstNonNull(event.getChapter(), ""));
            }

            // "1" unless the flag is null, empty or exactly "false". The comparison is
            // case-sensitive, so "true" and "False" both give "1", while null gives "0".
            String isdouble = (!StringUtils.isNullOrEmpty(event.getIsDoublePage()) && !event.getIsDoublePage().equals("false")) ? "1" : "0";
            params.put(buildParamName(isPage, "mpsIsdoublePage"), firstNonNull(isdouble, ""));
        }

        if (addArticle) {
            params.put(buildParamName(isPage, "articleId"), firstNonNull(event.getNewsItemId(), ""));
            params.put(buildParamName(isPage, "articleTitleOnly"), firstNonNull(event.getNewsItemHeadline(), ""));
            // Written unconditionally, so with addArticle an empty or null chapter still produces
            // the key, with an empty value.
            params.put(buildParamName(isPage, "ressortTitle"), firstNonNull(event.getChapter(), ""));
        }
    }

    @Override
    public void onOpenStartScreen(StatisticLogEvent evt) {
        // The screen handlers below that follow this pattern send only the common page parameters,
        // using the event type's string form as the screen name.
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenGridshelf(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenSearch(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenMyIssues(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenMultishelf(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(StatisticLogEvent evt) {
        // Null fields are concatenated as the text "null". With id "A1", date "D", mutation "M"
        // and name "N", the action is "ePaper / Download / A1 / D / M / N".
        String action = "ePaper / Download"
            + " / " + evt.getIssueId()
            + " / " + evt.getIssueDate()
            + " / " + evt.getMutationShortcut()
            + " / " + evt.getIssueName();

        Map<String, String> params = new LinkedHashMap<>();
        // The only parameter sent is the EVENT_PARAM prefix with suffix "8" and value "1".
        // onIssueDownloadEnds builds the same action but uses suffix "9", so this key is what
        // separates the two download events.
        params.put(ParamType.EVENT_PARAM.getValue() + "8", "1");

        logMappEvent(action, params);
    }

    @Override
    public void onIssueDownloadEnds(StatisticLogEvent evt) {
        String action = "ePaper / Download"
            + " / " + evt.getIssueId()
            + " / " + evt.getIssueDate()
            + " / " + evt.getMutationShortcut()
            + " / " + evt.getIssueName();

        Map<String, String> params = new LinkedHashMap<>();
        // Same action text as the background download. Only this key's suffix differs.
        params.put(ParamType.EVENT_PARAM.getValue() + "9", "1");

        logMappEvent(action, params);
    }

    @Override
    public void onOpenOnboardingPrivacyScreen(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingLoginScreen(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenAuthenticationView(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenBookmarks(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenLiveContent(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenPreferences(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenRegionSelect(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenAboCodeScreen(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingWelcome(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingAboCodeScreen(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingRegionSelect(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingVersionInfo(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenDashBoard(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenAudioPlayerPodcast(StatisticLogEvent evt) {
        Map<String, String> params = buildPageParams(evt);
        // Replaces the default page type set by buildPageParams. The screen name is a fixed string
        // here instead of the event type.
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast");

        logMappScreen("AudioPlayerPodcast", params);
    }

    @Override
    public void onTimedPresentPDFPage(StatisticLogEvent evt) {
        String title;
        // The title falls back to the subissue name whenever the chapter is null or empty.
        if (StringUtils.isNullOrEmpty(evt.getChapter())) {
            title = evt.getSubIssueName(); // Subissue Name
        } else {
            title = evt.getChapter(); // Ressort Name
        }

        // With chapter "Sport", page numbers "4" and issue date "D", the screen name is "Sport / 4
        // / D".
        String action = title
            + " / " + evt.getPageNumbers()
            + " / " + evt.getIssueDate();

        Map<String, String> params = buildPageParams(evt);
        // Adds issue and subissue data with page-prefixed keys but no article data, so
        // ressortTitle appears only when a chapter is set.
        addArticleParams(evt, params, true, true, true, false);
        // Put after addArticleParams so that this specific page type, for example "ePaper /
        // PDFSeite / Lokal" for subissue "Lokal", is the final value.
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / PDFSeite / " + evt.getSubIssueName());

        logMappScreen(action, params);
    }

    @Override
    public void onTimedPresentArticle(StatisticLogEvent evt) {
        String title;
        if (StringUtils.isNullOrEmpty(evt.getChapter())) {
            title = evt.getSubIssueName(); // Subissue Name
        } else {
            title = evt.getChapter(); // Ressort Name
        }

        String action = title
            + " / " + evt.getNewsItemHeadline() // Artikeltitel
            + " / " + evt.getIssueDate();

        Map<String, String> params = buildPageParams(evt);
        // All three groups are added, so ressortTitle is always present, holding the chapter or an
        // empty string.
        addArticleParams(evt, params, true, true, true, true);
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / Artikel");

        logMappScreen(action, params);
    }

    @Override
    public void onTimedAudioPlayerPodcast(StatisticLogEvent evt) {

        String action = "ePaper"
            + " / " + "Podcast"
            + " / " + evt.getPodcastFeedTitle()
            + " / " + evt.getPodcastFeedItemTitle();

        Map<String, String> params = buildPageParams(evt);
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast / Episode");

        String duration = String.valueOf(evt.getReadingDuration()).replaceAll("\\.", ",");
        // Only the duration from the issue group is added, using the page prefix and the same
        // dot-to-comma conversion as addArticleParams.
        params.put(buildParamName(true, "duration"), firstNonNull(duration, ""));

        logMappScreen(action, params);
    }

    @Override
    public void onDashboardWidgetOpenLink(StatisticLogEvent evt) {
        String action = "ePaper"
            + " / " + "Widget"
            + " / " + evt.getWidgetName()
            + " / " + evt.getWebsite();

        // a hack for too long action names (max 255 characters)
        action = StringUtils.truncate(action, 255);

        // Built after the action is truncated, so the parameters themselves are not
        // length-limited.
        Map<String, String> params = buildPageParams(evt);
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / Widget");
        // Puts the logIn key again with the same computation as buildPageParams. The LinkedHashMap
        // keeps its original position and replaces the value with a fresh read of the session
        // token.
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.logIn), !StringUtils.isNullOrEmpty(session.getOauth2AccessToken()) ? "1" : "0");

        logMappScreen(action, params);
    }

    @Override
    public void onDashboardWidgetOpenPodcast(StatisticLogEvent evt) {
        String action = "ePaper"
            + " / " + "Widget"
            + " / " + "Podcast"
            + " / " + evt.getPodcastFeedTitle();

        Map<String, String> params = buildPageParams(evt);
        params.put(ParamType.PAGE_PARAM.getValue() + context.getResources().getString(R.string.pageType), "ePaper / Widget / Podcast");

        logMappScreen(action, params);
    }

    /**
     * Can be called at any time after construction. Later sends use the new worker, and passing
     * null switches the mirror off again.
     */
    public void setRemoteLog(RemoteLogStatisticWorker remoteLog) {
        this.remoteLog = remoteLog;
    }
}
