package app.tracking;

import android.content.Context;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import mapp.TrackerConfig;
import mapp.TrackerManager;

import logging.Logger2;

import at.apa.pdfwlclient.util.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.config.AppPreferences;

import caldalin.android.sdk.c_2;

import static app.ui.ObjectUtils.firstNonNull;

/**
 * Reports screen views and events to the Mapp tracker. Screen handlers start from buildPageParams
 * and then add or overwrite keys. A later put wins, and the key keeps its first position in the
 * LinkedHashMap.
 */
public class MappStatisticWorker extends BaseActionHandler {
    private Context context;
    private RemoteLogStatisticWorker remoteLog;
    private AppPreferences session;

    public MappStatisticWorker(Context context, String trackingId, AppPreferences session) {
        super(trackingId);

        // Sets the inherited field. The local TrackerConfig named config declared further down
        // shadows it and leaves this value alone.
        config = AnalyticsProvider.Mapp;

        this.context = context;

        this.session = session;

        Logger2.log("STATISTIC -> init StatisticWorkerMapp with trackingId: %s", trackingId);

        // A package name ending in "_test" selects the test domain resource; any other package
        // uses the regular domain.
        String domain = context.getPackageName().endsWith("_test") ?
            context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN_TEST) :
            context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN);

        final TrackerConfig config = new TrackerConfig.Builder(Arrays.asList(trackingId), domain)
            .setLogLevel(caldalin.android.sdk.b_2.a_2.BASIC)
            .setSendingEnabled(true, 5000)
            .buildConfig()
            .build();

        // The tracker singleton is initialized here, so a worker must exist before any handler
        // reaches track or trackPage.
        TrackerManager.getInstance().init(context, config);
    }

    /**
     * Builds the keys common to every screen. Each key is the value of c_2.PAGE_CATEGORY.a() or
     * c_2.PAGE_PARAM.a() followed by a localized resource string, so editing those strings changes
     * the keys sent. For R.string.ePaper the value is the resource entry name, "ePaper", not the
     * translated text.
     */
    private Map<String, String> buildPageParams(StatsEvent event) {
        Map<String, String> params = new LinkedHashMap<>();

        params.put(c_2.PAGE_CATEGORY.a() + context.getResources().getString(R.string.ePaper), context.getResources().getResourceEntryName(R.string.ePaper));
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.ePaper_app_Android), context.getResources().getResourceEntryName(R.string.ePaper_app_Android));
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / " + event.getEventType().toString());
        // "1" only when a login token is present and non-empty; null or empty gives "0".
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.logIn), !StringUtils.isNullOrEmpty(session.getLoginToken()) ? "1" : "0");
        // A null stats id is sent as an empty string, not left out.
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.mpsStatsId), firstNonNull(event.getStatsId(), ""));

        // The platform key is added only when its value resource is non-empty, so a blank value
        // drops the key entirely.
        if (!StringUtils.isNullOrEmpty(context.getResources().getString(R.string.mpsPlatformValue))) {
            params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.mpsPlatform), context.getResources().getString(R.string.mpsPlatformValue));
        }

        return params;
    }

    /**
     * Turns an internal parameter name into a tracker key: the page or event prefix followed by a
     * resource string. A name not listed in the switch falls through and returns the bare prefix,
     * so any two unlisted names produce the same key.
     */
    private String buildParamName(boolean isPage, String param) {
        String name = isPage ? c_2.PAGE_PARAM.a() : c_2.EVENT_PARAM.a();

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
     * Both log methods are synchronized on this worker, so a screen call and an event call never
     * interleave their console log, remote debug copy and tracker call.
     */
    private synchronized void logMappEvent(String action, Map<String, String> params) {
        Logger2.log("STATISTIC -> logMappEvent -> %s, params=%s", action, params);

        // remoteLog stays null until setRemoteLog is called; until then no debug copy is sent.
        if (remoteLog != null) {
            remoteLog.sendMappDebug(String.format("Mapp -> logMappEvent -> %s, params=%s", action, params));
        }

        TrackerManager.getInstance().track(action, params);
    }

    private synchronized void logMappScreen(String screenName, Map<String, String> params) {
        Logger2.log("STATISTIC -> logMappScreen -> %s, params=%s", screenName, params);

        if (remoteLog != null) {
            remoteLog.sendMappDebug(String.format("Mapp -> logMappScreen -> %s, params=%s", screenName, params));
        }

        TrackerManager.getInstance().trackPage(screenName, params);
    }

    /**
     * Adds issue, subissue and article fields as the flags select; isPage chooses page or event
     * keys. Null values become empty strings, except ressortTitle in the subissue block, which is
     * added only when non-empty. When addArticle is also set, the article block writes
     * ressortTitle again without that check, so the key is then present even for an empty title.
     */
    private void addArticleParams(
        StatsEvent event,
        Map<String, String> params,
        boolean isPage,
        boolean addIssue,
        boolean addSubissue,
        boolean addArticle) {

        if (addIssue) {
            params.put(buildParamName(isPage, "issueId"), firstNonNull(event.getIssueId(), ""));
            params.put(buildParamName(isPage, "issueDate"), firstNonNull(event.getIssueDate(), ""));
            params.put(buildParamName(isPage, "mutation"), firstNonNull(event.getMutation(), ""));
            params.put(buildParamName(isPage, "mutationName"), firstNonNull(event.getMutationName(), ""));
            params.put(buildParamName(isPage, "bezugsArt"), firstNonNull(event.getBezugsArt(), ""));

            // Every dot becomes a comma, e.g. a duration of 12.5 is sent as "12,5".
            String duration = String.valueOf(event.getDuration()).replaceAll("\\.", ",");
            params.put(buildParamName(isPage, "duration"), firstNonNull(duration, ""));
        }

        if (addSubissue) {
            params.put(buildParamName(isPage, "pageNrShort"), firstNonNull(event.getPageNrShort(), ""));
            params.put(buildParamName(isPage, "subIssueId"), firstNonNull(event.getSubIssueId(), ""));
            params.put(buildParamName(isPage, "subIssueMutation"), firstNonNull(event.getSubIssueMutation(), ""));
            params.put(buildParamName(isPage, "subIssueMutationName"), firstNonNull(event.getSubIssueMutationName(), ""));

            if (!StringUtils.isNullOrEmpty(event.getRessortTitle())) {
                params.put(buildParamName(isPage, "ressortTitle"), firstNonNull(event.getRessortTitle(), ""));
            }

            // "1" for any non-empty value other than exactly "false". The check is case-sensitive:
            // "true" and "FALSE" both give "1", while null, "" and "false" give "0".
            String isdouble = (!StringUtils.isNullOrEmpty(event.getIsDoublePage()) && !event.getIsDoublePage().equals("false")) ? "1" : "0";
            params.put(buildParamName(isPage, "mpsIsdoublePage"), firstNonNull(isdouble, ""));
        }

        if (addArticle) {
            params.put(buildParamName(isPage, "articleId"), firstNonNull(event.getArticleId(), ""));
            params.put(buildParamName(isPage, "articleTitleOnly"), firstNonNull(event.getArticleTitleOnly(), ""));
            params.put(buildParamName(isPage, "ressortTitle"), firstNonNull(event.getRessortTitle(), ""));
        }
    }

    @Override
    public void onOpenStartScreen(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenGridshelf(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenSearch(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenMyIssues(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenMultishelf(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    /**
     * Shares its action text with onIssueDownloadEnds; the two differ only in the key suffix of
     * their single event param. A null field appears as the text "null" in the action.
     */
    @Override
    public void onIssueBackgroundDownloadEnds(StatsEvent evt) {
        String action = "ePaper / Download"
            + " / " + evt.getIssueId()
            + " / " + evt.getIssueDate()
            + " / " + evt.getMutation()
            + " / " + evt.getMutationName();

        Map<String, String> params = new LinkedHashMap<>();
        params.put(c_2.EVENT_PARAM.a() + "8", "1");

        logMappEvent(action, params);
    }

    @Override
    public void onIssueDownloadEnds(StatsEvent evt) {
        String action = "ePaper / Download"
            + " / " + evt.getIssueId()
            + " / " + evt.getIssueDate()
            + " / " + evt.getMutation()
            + " / " + evt.getMutationName();

        Map<String, String> params = new LinkedHashMap<>();
        params.put(c_2.EVENT_PARAM.a() + "9", "1");

        logMappEvent(action, params);
    }

    @Override
    public void onOpenOnboardingPrivacyScreen(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingLoginScreen(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenAuthenticationView(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenBookmarks(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenLiveContent(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenPreferences(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenRegionSelect(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenAboCodeScreen(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingWelcome(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingAboCodeScreen(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingRegionSelect(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenOnboardingVersionInfo(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenDashBoard(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);

        logMappScreen(evt.getEventType().toString(), params);
    }

    @Override
    public void onOpenAudioPlayerPodcast(StatsEvent evt) {
        Map<String, String> params = buildPageParams(evt);
        // Overwrites the pageType from buildPageParams; the screen name here is fixed instead of
        // coming from the event type.
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast");

        logMappScreen("AudioPlayerPodcast", params);
    }

    @Override
    public void onTimedPresentPDFPage(StatsEvent evt) {
        String title;
        // Falls back to the subissue mutation name when there is no ressort title. Ressort "Sport"
        // and page "3" give "Sport / 3 / " followed by the issue date.
        if (StringUtils.isNullOrEmpty(evt.getRessortTitle())) {
            title = evt.getSubIssueMutationName(); // Subissue Name
        } else {
            title = evt.getRessortTitle(); // Ressort Name
        }

        String action = title
            + " / " + evt.getPageNrShort()
            + " / " + evt.getIssueDate();

        Map<String, String> params = buildPageParams(evt);
        // Issue and subissue fields as page params; article fields are left out.
        addArticleParams(evt, params, true, true, true, false);
        // Must come after buildPageParams so the subissue-specific pageType replaces the generic
        // one.
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / PDFSeite / " + evt.getSubIssueMutationName());

        logMappScreen(action, params);
    }

    @Override
    public void onTimedPresentArticle(StatsEvent evt) {
        String title;
        if (StringUtils.isNullOrEmpty(evt.getRessortTitle())) {
            title = evt.getSubIssueMutationName(); // Subissue Name
        } else {
            title = evt.getRessortTitle(); // Ressort Name
        }

        String action = title
            + " / " + evt.getArticleTitleOnly() // Artikeltitel
            + " / " + evt.getIssueDate();

        Map<String, String> params = buildPageParams(evt);
        // All three blocks are added; the article block rewrites ressortTitle, so that key is
        // always present here.
        addArticleParams(evt, params, true, true, true, true);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / Artikel");

        logMappScreen(action, params);
    }

    @Override
    public void onTimedAudioPlayerPodcast(StatsEvent evt) {

        String action = "ePaper"
            + " / " + "Podcast"
            + " / " + evt.getPodcastTitle()
            + " / " + evt.getEpisodeTitle();

        Map<String, String> params = buildPageParams(evt);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast / Episode");

        // Same dot-to-comma conversion as addArticleParams, so 3.0 becomes "3,0".
        String duration = String.valueOf(evt.getDuration()).replaceAll("\\.", ",");
        params.put(buildParamName(true, "duration"), firstNonNull(duration, ""));

        logMappScreen(action, params);
    }

    @Override
    public void onDashboardWidgetOpenLink(StatsEvent evt) {
        String action = "ePaper"
            + " / " + "Widget"
            + " / " + evt.getWidgetTitle()
            + " / " + evt.getLinkTitle();

        // a hack for too long action names (max 255 characters)
        action = StringUtils.truncate(action, 255);

        Map<String, String> params = buildPageParams(evt);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / Widget");
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.logIn), !StringUtils.isNullOrEmpty(session.getLoginToken()) ? "1" : "0");

        logMappScreen(action, params);
    }

    @Override
    public void onDashboardWidgetOpenPodcast(StatsEvent evt) {
        String action = "ePaper"
            + " / " + "Widget"
            + " / " + "Podcast"
            + " / " + evt.getPodcastTitle();

        Map<String, String> params = buildPageParams(evt);
        params.put(c_2.PAGE_PARAM.a() + context.getResources().getString(R.string.pageType), "ePaper / Widget / Podcast");

        logMappScreen(action, params);
    }

    /**
     * Pass null to stop mirroring tracker calls to the remote log.
     */
    public void setRemoteLog(RemoteLogStatisticWorker remoteLog) {
        this.remoteLog = remoteLog;
    }
}
