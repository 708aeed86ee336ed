/*
 * Forwards the app's statistic events to Firebase Analytics, one handler override per event type.
 * Every handler except onLogMessage either builds a Bundle, by hand or through buildParams, and
 * passes it to logEvent, or calls the logScreenView and logScreenOpen pair, which sends two events
 * for one screen. The event name always comes from the event type's string form. Most string
 * values pass through truncate, which caps them at 100 characters. onLogMessage instead sets a
 * user property capped at 36 characters. The constructor fetches the analytics instance once and
 * sets a five-minute session timeout before any handler can run.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import at.apa.pdfwlclient.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.AppUtils;

import logging.Logger2;

public class FirebaseStatsTracker extends BaseActionHandler {

    /**
     * Kept only for the AppUtils.isFirebaseInitialized check in onLogMessage.
     */
    private Context context;
    /**
     * Obtained once in the constructor and shared by logEvent, logScreenView, logScreenOpen and
     * onLogMessage.
     */
    private FirebaseAnalytics analytics;

    public FirebaseStatsTracker(
            Context context,
            String trackingId
    ) {
        super(trackingId);

        this.context = context;
        this.analytics = FirebaseAnalytics.getInstance(context);
        // 300 * 1000L is 300000 milliseconds, or five minutes. The L suffix makes the product a
        // long, which this setter expects.
        analytics.setSessionTimeoutDuration(300 * 1000L);
        // Sets the inherited config field to the Firebase provider value for this handler.
        this.config = AnalyticsProvider.Firebase;

        Logger2.log("STATISTIC -> init FirebaseAnalytics with trackingId: %s", trackingId);
    }
    
    
    /**
     * A null or short input comes back unchanged. A 150-character string comes back as its first
     * 100 characters (indices 0 to 99). Returning null rather than a placeholder means callers
     * that skip valueOrNotSet can still put null into the Bundle.
     */
    private String truncate(String src) {
        if (src != null && src.length() > 100)
            return src.substring(0, 100);
        else
            return src;
    }

    /**
     * Sends the event under its type's string name. params may be null, and several handlers pass
     * null when they send no parameters. The method is synchronized on the tracker instance, so
     * concurrent callers send and log one at a time. The debug log line runs after the send.
     */
    private synchronized void logEvent(StatisticLogEvent event, Bundle params) {
        analytics.logEvent(event.getEventType().toString(), params);
        Logger2.log("STATISTIC -> Firebase logEvent: %s - %s", event.getEventType().toString(),
                    params);
    }


    /**
     * Sends the predefined screen-view event with the screen name set to the event type string. It
     * builds its own Bundle, so no other field of the event is sent. Unlike logEvent, it writes
     * the debug log before sending.
     */
    private synchronized void logScreenView(StatisticLogEvent event) {
        Logger2.log("STATISTIC -> Firebase logFirebaseScreen: %s", event.getEventType().toString());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, event.getEventType().toString());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    private synchronized void logScreenOpen(StatisticLogEvent event) {
        // The name is derived from the type. If the type prints as Bookmarks, the event is named
        // OpenBookmarksScreen. It is sent with no parameters.
        String eventName = "Open" + event.getEventType().toString() + "Screen";
        analytics.logEvent(eventName, null);

        Logger2.log("STATISTIC -> Firebase logScreenEvent: %s", eventName);
    }


    // helpers
    private Bundle buildParams(StatisticLogEvent e, boolean issue, boolean page, boolean article) {
        // Each flag adds one group of keys: issue adds 7, page adds 10 and article adds 5. All
        // three false returns an empty Bundle, which some callers fill with their own keys. Most
        // values go through valueOrNotSet and then truncate, so each key in a chosen group is
        // always written. The one exception is articleCharacterCount.
        Bundle params = new Bundle();
        // The issue group. The key names differ from the getters (bezugsart holds getIssueKey,
        // statsId holds getIssueShortName), so a rename must keep the keys stable for reporting.
        if (issue) {
            params.putString(
                    "issueId", truncate(valueOrNotSet(e.getIssueId()))
            );
            params.putString(
                    "issueDateStr", truncate(valueOrNotSet(e.getIssueDate()))
            );
            params.putString(
                    "bezugsart", truncate(valueOrNotSet(e.getIssueKey()))
            );
            params.putString(
                    "issueContentType", truncate(valueOrNotSet(e.getContentType()))
            );
            params.putString(
                    "issueMutation", truncate(valueOrNotSet(e.getMutationShortcut()))
            );
            params.putString(
                    "issueMutationName", truncate(valueOrNotSet(e.getIssueName()))
            );
            params.putString(
                    "statsId", truncate(valueOrNotSet(e.getIssueShortName()))
            );
        }
        // The page group, including the sub-issue fields. It is written even when a caller also
        // asks for article data.
        if (page) {
            params.putString(
                    "pageId", truncate(valueOrNotSet(e.getPageId()))
            );
            params.putString(
                    "pageCID", truncate(valueOrNotSet(e.getPageCustomKey()))
            );
            params.putString(
                    "pageNr", truncate(valueOrNotSet(e.getPageNumber()))
            );
            params.putString(
                    "pageNrShort", truncate(valueOrNotSet(e.getPageNumbers()))
            );
            params.putString(
                    "isDoublePage", truncate(valueOrNotSet(e.getIsDoublePage()))
            );
            params.putString(
                    "pageIsAdPage", truncate(valueOrNotSet(e.getIsAdPage()))
            );
            // ressortTitle is also written by the article group. When both flags are true, the
            // second put replaces the first with the same value.
            params.putString(
                    "ressortTitle", truncate(valueOrNotSet(e.getChapter()))
            );
            params.putString(
                    "subissueId", truncate(valueOrNotSet(e.getSubIssueId()))
            );
            params.putString(
                    "subissueMutation", truncate(valueOrNotSet(e.getSubIssueMutationShortcut()))
            );
            params.putString(
                    "subissueMutationName", truncate(valueOrNotSet(e.getSubIssueName()))
            );
        }
        if (article) {
            params.putString(
                    "articleId", truncate(valueOrNotSet(e.getNewsItemId()))
            );
            params.putString(
                    "articleCID", truncate(valueOrNotSet(e.getNewsItemCustomKey()))
            );
            params.putString(
                    "articleTitle", truncate(valueOrNotSet(e.getNewsItemTitle()))
            );
            params.putString(
                    "articleTitleOnly", truncate(valueOrNotSet(e.getNewsItemHeadline()))
            );
            // The null check guards the unboxing in putInt. A missing count leaves the key out
            // rather than writing a placeholder, unlike every other key in these groups.
            if (e.getTextChars() != null)
                params.putInt("articleCharacterCount", e.getTextChars());
            params.putString(
                    "ressortTitle", truncate(valueOrNotSet(e.getChapter()))
            );
        }

        // The Bundle is returned mutable, so callers may still add keys such as label or url
        // before logging.
        return params;
    }


    @Override
    public void onIssueDownloadBegins(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // Only issueId is sent at download start. The end handler sends the whole issue group.
        params.putString("issueId", truncate(valueOrNotSet(e.getIssueId())));

        logEvent(e, params);
    }

    @Override
    public void onPushUserClickedOnLivecontentNotification(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrNotSet(e.getPushMessage())));
        params.putString("imagePush", truncate(valueOrNotSet(e.getIsPushImage())));

        logEvent(e, params);
    }

    @Override
    public void onIssueDownloadEnds(StatisticLogEvent e) {
        // Same parameter shape as onIssueOpen, onOpenSubissue and onIssueBackgroundDownloadEnds.
        logEvent(e, buildParams(e, true, false, false));
    }

    @Override
    public void onPushUserClickedOnMessageNotification(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrNotSet(e.getPushMessage())));
        params.putString("imagePush", truncate(valueOrNotSet(e.getIsPushImage())));

        logEvent(e, params);
    }

    @Override
    public void onIssueNotAuthorized(StatisticLogEvent e) {
        // A null Bundle sends the event name alone. onIssueSelectedByUser, onUserLogin,
        // onUserLogout and the date-picker handlers do the same.
        logEvent(e, null);
    }

    @Override
    public void onPushUserClickedOnWebLinkNotification(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // url goes through truncate only, so a null website stays null in the Bundle. message and
        // imagePush go through valueOrNotSet first.
        params.putString("url", truncate(e.getWebsite()));
        params.putString("message", truncate(valueOrNotSet(e.getPushMessage())));
        params.putString("imagePush", truncate(valueOrNotSet(e.getIsPushImage())));

        logEvent(e, params);
    }

    @Override
    public void onIssueOpen(StatisticLogEvent e) {
        logEvent(e, buildParams(e, true, false, false));
    }

    @Override
    public void onReceivedPushNotification(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrNotSet(e.getPushMessage())));
        // Here url does go through valueOrNotSet, unlike the web-link click handler above.
        params.putString("url", truncate(valueOrNotSet(e.getWebsite())));
        params.putString("imagePush", truncate(valueOrNotSet(e.getIsPushImage())));

        logEvent(e, params);
    }

    @Override
    public void onIssueSelectedByUser(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onRegionChange(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // The region shortcut is sent under the generic label key, the same key the search, share
        // and link handlers use for their own values.
        params.putString("label", truncate(e.getRegionShortcut()));

        logEvent(e, params);
    }

    @Override
    public void onUserLogin(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onSearchPerformSearchArchive(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getSearchTerm()));

        logEvent(e, params);
    }

    @Override
    public void onUserLogout(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onSearchChooseDateRange(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onOpenAboCodeScreen(StatisticLogEvent e) {
        // Each screen-open handler sends two events in this order: the predefined screen view,
        // then the Open...Screen custom event.
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onSearchChooseEntireArchive(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onPageOpenAdPopover(StatisticLogEvent e) {
        // Issue and page groups, but no article group.
        Bundle params = buildParams(e, true, true, false);

        // url is added only when the website is non-null and non-empty. Otherwise the key is
        // absent from the Bundle.
        if (!StringUtils.isNullOrEmpty(e.getWebsite()))
            params.putString("url", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onSearchPerformSearchIssue(StatisticLogEvent e) {
        // Issue group plus the search term as label. The local and archive search handlers send
        // the label alone.
        Bundle params = buildParams(e, true, false, false);
        params.putString("label", truncate(e.getSearchTerm()));

        logEvent(e, params);
    }

    @Override
    public void onArticleOpenAddonSlideshow(StatisticLogEvent e) {
        // Article addon handlers send all three groups. The page addon variants pass
        // article=false.
        logEvent(e, buildParams(e, true, true, true));
    }

    @Override
    public void onSearchPerformSearchLocal(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getSearchTerm()));

        logEvent(e, params);
    }

    @Override
    public void onSearchOpenDatePicker(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onPageOpenAddonSlideshow(StatisticLogEvent e) {
        logEvent(e, buildParams(e, true, true, false));
    }

    @Override
    public void onArticleOpenAddonVideo(StatisticLogEvent e) {
        logEvent(e, buildParams(e, true, true, true));
    }

    @Override
    public void onArticleShareFB(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        // The label repeats the headline already sent as articleTitleOnly, but label skips
        // valueOrNotSet, so a null headline is stored as null here.
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onPageOpenAddonVideo(StatisticLogEvent e) {
        logEvent(e, buildParams(e, true, true, false));
    }

    @Override
    public void onArticleShareOther(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onArticleOpenAddonWeblink(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onArticleShareMail(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onPageOpenAddonWeblink(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, false);
        params.putString("label", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onArticleShareTwitter(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onOpenArticleViewer(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onArticleStartTTS(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onOpenAudioPlayerPodcast(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onTimedAudioPlayerPodcast(StatisticLogEvent e) {
        // Starts from the empty Bundle of buildParams(false, false, false). Each podcast field is
        // added only when non-null, so missing fields are absent keys, not placeholders.
        Bundle params = buildParams(e, false, false, false);
        if (e.getReadingDuration() != null)
            params.putDouble("AnalyticsParameterValue", e.getReadingDuration());
        if (e.getPodcastFeedTitle() != null)
            params.putString("feedTitle", truncate(valueOrNotSet(""+e.getPodcastFeedTitle())));
        if (e.getPodcastFeedUrl() != null)
            params.putString("feedUrl", truncate(valueOrNotSet(""+e.getPodcastFeedUrl())));
        if (e.getPodcastFeedItemTitle() != null)
            params.putString("feedItemTitle", truncate(valueOrNotSet(""+e.getPodcastFeedItemTitle())));
        if (e.getPodcastFeedItemUrl() != null)
            params.putString("feedItemUrl", truncate(valueOrNotSet(""+e.getPodcastFeedItemUrl())));
        if (e.getPodcastFeedItemId() != null)
            params.putString("feedItemId", truncate(valueOrNotSet(""+e.getPodcastFeedItemId())));
        // Guarded like the duration, because putInt unboxes the value.
        if (e.getPodcastFeedItemDurationInSec() != null)
            params.putInt("feedItemDurationInSec", e.getPodcastFeedItemDurationInSec());

        logEvent(e, params);
    }

    @Override
    public void onOpenAudioPlayerTTSArticle(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onTimedAudioPlayerTTSArticle(StatisticLogEvent e) {
        // All three groups, plus the duration and reading rate when present. onTimedPresentArticle
        // and onTimedTTSForArticle send the same shape.
        Bundle params = buildParams(e, true, true, true);
        if (e.getReadingDuration() != null)
            params.putDouble("AnalyticsParameterValue", e.getReadingDuration());
        if (e.getReadingRate() != null)
            params.putDouble("articleReadingRate", e.getReadingRate());

        logEvent(e, params);
    }

    @Override
    public void onOpenAuthenticationView(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onTimedPresentArticle(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        if (e.getReadingDuration() != null)
            params.putDouble("AnalyticsParameterValue", e.getReadingDuration());
        if (e.getReadingRate() != null)
            params.putDouble("articleReadingRate", e.getReadingRate());

        logEvent(e, params);
    }

    @Override
    public void onOpenBookmarks(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onTimedPresentArticleInPDF(StatisticLogEvent e) {
        // Lets the base handler process the event before the Firebase parameters are built.
        super.onTimedPresentArticleInPDF(e);
        Bundle params = buildParams(e, true, true, true);
        if (e.getReadingDuration() != null)
            params.putDouble("AnalyticsParameterValue", e.getReadingDuration());
        if (e.getReadingRate() != null)
            params.putDouble("articleReadingRate", e.getReadingRate());

        logEvent(e, params);
    }

    @Override
    public void onOpenDashBoard(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onTimedPresentPDFPage(StatisticLogEvent e) {
        // Issue and page groups only, because this times a whole page rather than an article.
        Bundle params = buildParams(e,true, true, false);
        if (e.getReadingDuration() != null)
            params.putDouble("AnalyticsParameterValue", e.getReadingDuration());
        // pagePosition is neither truncated nor passed through valueOrNotSet, so a null value is
        // stored as null.
        params.putString("pagePosition", e.getPagePosition());

        logEvent(e, params);
    }

    @Override
    public void onOpenEPaperViewer(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onTimedTTSForArticle(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        if (e.getReadingDuration() != null)
            params.putDouble("AnalyticsParameterValue", e.getReadingDuration());
        if (e.getReadingRate() != null)
            params.putDouble("articleReadingRate", e.getReadingRate());

        logEvent(e, params);
    }

    @Override
    public void onOpenGridshelf(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onArticleOpenLinkExternal(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onArticleOpenLinkInternal(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onLogMessage(String key, String msg) {
        // The debug log runs before the initialization check, so calls that are later skipped
        // still appear in the log.
        Logger2.log("STATISTIC -> Firebase setUserProperty: %s: %s", key, msg);

        // When the check fails, the property is dropped without a retry or an error.
        if (AppUtils.isFirebaseInitialized(context)) {
            // Values longer than 36 characters keep only their first 36. A 40-character value
            // loses its last 4, and null passes unchanged.
            if (msg != null && msg.length() > 36)
                msg = msg.substring(0, 36);

            analytics.setUserProperty(key, msg);
        }
    }

    @Override
    public void onOpenLiveContent(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onOpenMultishelf(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onOpenMyIssues(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onOpenNewsTicker(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onAboCodeRedeem(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // The voucher code goes in label, truncated only, so null stays null.
        params.putString("label", truncate(e.getVoucherCode()));

        logEvent(e, params);
    }

    @Override
    public void onOpenOnboardingAboCodeScreen(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onOpenOnboardingLoginScreen(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onArticleAddBookmark(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onOpenOnboardingPrivacyScreen(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onAuthentificationViewPerformURLAction(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // Stores the URL action as label. onCustomEventFromWebView sends the same shape under its
        // own event name.
        params.putString("label", truncate(e.getUrlAction()));

        logEvent(e, params);
    }

    @Override
    public void onOpenOnboardingRegionSelect(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onOpenOnboardingVersionInfo(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onCustomEventFromWebView(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getUrlAction()));

        logEvent(e, params);
    }

    @Override
    public void onOpenOnboardingWelcome(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onDashboardActionWidgetPerformURLAction(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getWebsite()));
        // The dashboard URL-action handlers for action, RSS and web widgets all send the website
        // as label plus widgetName.
        params.putString("widgetName", truncate(e.getWidgetName()));

        logEvent(e, params);
    }

    @Override
    public void onEPaperViewerOpenPageNavigation(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, false, false);
        // Issue group plus the headline as label. onArticleViewerOpenTableOfContents sends the
        // same shape.
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onDashboardIssueWidgetShowAll(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(e.getWidgetName()));

        logEvent(e, params);
    }

    @Override
    public void onOpenPreferences(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onDashboardWidgetOpenLink(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // Same data as the URL-action handlers, but the website goes under url instead of label.
        params.putString("widgetName", truncate(e.getWidgetName()));
        params.putString("url", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onOpenRegionSelect(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onDashboardRSSWidgetOpenItem(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(e.getWidgetName()));
        // The RSS item fields go through truncate only, so null fields are stored as null rather
        // than skipped as in onPresentNewsTickerItem.
        params.putString("feedUrl", truncate(e.getFeedUrl()));
        params.putString("feedTitle", truncate(e.getFeedTitle()));
        params.putString("feedItemUrl", truncate(e.getFeedItemUrl()));
        params.putString("feedItemTitle", truncate(e.getFeedItemTitle()));
        params.putString("feedItemId", truncate(e.getFeedItemId()));

        logEvent(e, params);
    }

    @Override
    public void onOpenSearch(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onDashboardRssWidgetPerformURLAction(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getWebsite()));
        params.putString("widgetName", truncate(e.getWidgetName()));

        logEvent(e, params);
    }

    @Override
    public void onOpenSearchInIssue(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onDashboardWebWidgetPerformURLAction(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getWebsite()));
        params.putString("widgetName", truncate(e.getWidgetName()));

        logEvent(e, params);
    }

    @Override
    public void onOpenStartScreen(StatisticLogEvent e) {
        logScreenView(e);

        logScreenOpen(e);
    }

    @Override
    public void onDashboardWidgetOpenPodcast(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(e.getWidgetName()));
        // Podcast title and URL are always put here, possibly null, unlike the null-guarded puts
        // in onTimedAudioPlayerPodcast.
        params.putString("feedTitle", truncate(e.getPodcastFeedTitle()));
        params.putString("feedUrl", truncate(e.getPodcastFeedUrl()));

        logEvent(e, params);
    }

    @Override
    public void onOpenSubissue(StatisticLogEvent e) {
        // Issue group only, like the download-end and issue-open handlers.
        logEvent(e,buildParams(e, true, false, false));
    }

    @Override
    public void onArticleViewerOpenTableOfContents(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, false, false);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onOpenWebsite(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("label", truncate(e.getWebsite()));

        logEvent(e, params);
    }

    @Override
    public void onPreferencesSendFeedback(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onDeeplinkUserClickedOnIssueDeeplink(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // Sends all three IDs through valueOrNotSet, whichever of them the deeplink actually
        // carried.
        params.putString("issueId", truncate(valueOrNotSet(e.getIssueId())));
        params.putString("articleId", truncate(valueOrNotSet(e.getNewsItemId())));
        params.putString("pageId", truncate(valueOrNotSet(e.getPageId())));

        logEvent(e, params);
    }

    @Override
    public void onDeeplinkUserClickedOnVoucherDeeplink(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onArticleDeleteBookmark(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onPresentNewsTickerChannel(StatisticLogEvent e) {
        // The channel event adds only feed title and URL. The item handler below adds the item
        // fields as well.
        Bundle params = buildParams(e,false, false, false);
        if (e.getNewsTickerFeedTitle() != null)
            params.putString("feedTitle", truncate(valueOrNotSet(""+e.getNewsTickerFeedTitle())));
        if (e.getNewsTickerFeedUrl() != null)
            params.putString("feedUrl", truncate(valueOrNotSet(""+e.getNewsTickerFeedUrl())));

        logEvent(e, params);
    }

    @Override
    public void onPresentNewsTickerItem(StatisticLogEvent e) {
        // Same null-guarded pattern as the channel handler, with three more feed-item keys.
        Bundle params = buildParams(e,false, false, false);
        if (e.getNewsTickerFeedTitle() != null)
            params.putString("feedTitle", truncate(valueOrNotSet(""+e.getNewsTickerFeedTitle())));
        if (e.getNewsTickerFeedUrl() != null)
            params.putString("feedUrl", truncate(valueOrNotSet(""+e.getNewsTickerFeedUrl())));
        if (e.getNewsTickerFeedItemTitle() != null)
            params.putString("feedItemTitle", truncate(valueOrNotSet(""+e.getNewsTickerFeedItemTitle())));
        if (e.getNewsTickerFeedItemUrl() != null)
            params.putString("feedItemUrl", truncate(valueOrNotSet(""+e.getNewsTickerFeedItemUrl())));
        if (e.getNewsTickerFeedItemId() != null)
            params.putString("feedItemId", truncate(valueOrNotSet(""+e.getNewsTickerFeedItemId())));

        logEvent(e, params);
    }

    @Override
    public void onGridShelfChooseDate(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onGridShelfOpenDatePicker(StatisticLogEvent e) {
        logEvent(e, null);
    }

    @Override
    public void onArticlePrint(StatisticLogEvent e) {
        Bundle params = buildParams(e, true, true, true);
        params.putString("label", truncate(e.getNewsItemHeadline()));

        logEvent(e, params);
    }

    @Override
    public void onIssueBackgroundDownloadBegins(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // Background download start sends only issueId, mirroring onIssueDownloadBegins.
        params.putString("issueId", truncate(valueOrNotSet(e.getIssueId())));

        logEvent(e, params);
    }

    @Override
    public void onPushReceivedBGDownload(StatisticLogEvent e) {
        Bundle params = new Bundle();
        // Sends issueId and message but not imagePush. The foreground-download push click below
        // also sends imagePush.
        params.putString("issueId", truncate(valueOrNotSet(e.getIssueId())));
        params.putString("message", truncate(valueOrNotSet(e.getPushMessage())));

        logEvent(e, params);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(StatisticLogEvent e) {
        // Background download end sends the full issue group, like the foreground end.
        logEvent(e,buildParams(e, true, false, false));
    }

    @Override
    public void onPushUserClickedFGDownload(StatisticLogEvent e) {
        Bundle params = new Bundle();
        params.putString("issueId", truncate(valueOrNotSet(e.getIssueId())));
        params.putString("message", truncate(valueOrNotSet(e.getPushMessage())));
        params.putString("imagePush", truncate(valueOrNotSet(e.getIsPushImage())));

        logEvent(e, params);
    }

}
