/*
 * Provides the shared base for tracking handlers. dispatch checks an event's type against the
 * event set from a handler's config and, when that type is enabled, routes the event to the one
 * matching on-hook, which a subclass may override. describe turns an event into a readable summary
 * of bracketed sections, using valueOrNotSet to fill in a placeholder for empty fields. The only
 * state is the config and name fields. The constructor never sets config, so it must be assigned
 * before a handler is passed to dispatch.
 */
package app.tracking;

import android.text.TextUtils;

/**
 * Base class for handlers that react to statistic log events; every event hook is a no-op by default.
 */
public abstract class BaseActionHandler {
    /**
     * Holds the provider whose getEvents() result decides which event types dispatch forwards. The
     * constructor leaves it null, so it has to be assigned before this handler is passed to
     * dispatch as trackerAction, or reading it throws NullPointerException.
     */
    protected AnalyticsProvider config;
    /**
     * Label given at construction, stored exactly as passed with no null or empty check.
     */
    protected String name;

    /**
     * Sets only name; config stays null until it is assigned outside this constructor.
     */
    public BaseActionHandler(String name) {
        this.name = name;
    }

    /**
     * Returns the same literal that valueOrNotSet substitutes, so the two must change together if
     * the placeholder text changes. It is package-private, so only classes in app.tracking can
     * call it.
     */
    String getPlaceholder() {
        return "(not set)";
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both map to "(not set)".
     * A string of only spaces is non-empty and comes back unchanged. Example: null gives "(not
     * set)", "" gives "(not set)", and " 3" gives " 3".
     */
    protected String valueOrNotSet(String value) {
        return TextUtils.isEmpty(value) ? "(not set)" : value;
    }

    /**
     * Builds a one-line summary by appending a bracketed section for each group whose key field is
     * non-empty, in a fixed order: issue, page, article, then the single-value fields from addon
     * prefix to custom payload. Every section ends with "; ", so a non-empty result keeps a
     * trailing separator. An event whose key fields are all empty yields the empty string.
     */
    protected String describe(StatisticLogEvent event) {
        // Starts empty so that sections are simply concatenated; if no guard below passes, this
        // empty string is what is returned.
        String description = "";
        // issue data
        if (!TextUtils.isEmpty(event.getIssueId())) {
            // This section is guarded by issueId alone, so id never prints as the placeholder
            // while any other field may. Example: issueId "42" with every other issue field empty
            // yields "[Issue: id=42, date=(not set), contentType=(not set), ..., statsId=(not
            // set)]; ". Labels differ from getter names: mutation comes from getIssueName,
            // bezugsArt from getIssueKey and statsId from getIssueShortName.
            description += "[Issue: id=" + valueOrNotSet(event.getIssueId()) + ", date=" + valueOrNotSet(event.getIssueDate())
                + ", contentType=" + valueOrNotSet(event.getContentType()) + ", mutationShortcut=" + valueOrNotSet(event.getMutationShortcut())
                + ", mutation=" + valueOrNotSet(event.getIssueName()) + ", subIssueId=" + valueOrNotSet(event.getSubIssueId()) + ", subIssueMutation=" + valueOrNotSet(event.getSubIssueName())
                + ", subIssueMutationShortcut=" + valueOrNotSet(event.getSubIssueMutationShortcut()) + ", bezugsArt=" +valueOrNotSet(event.getIssueKey()) + ", statsId=" +
                valueOrNotSet(event.getIssueShortName()) + "]; ";
        }
        // page data
        if (!TextUtils.isEmpty(event.getPageId())) {
            // Guarded by pageId. pageNr reads getPageNumber, pageNrShort reads getPageNumbers and
            // pageDoublePage reads getIsDoublePage, and each passes through valueOrNotSet, so an
            // empty one shows "(not set)" instead of being left out.
            description += "[Page: pageId=" + valueOrNotSet(event.getPageId()) + ", pageNr=" + valueOrNotSet(event.getPageNumber()) + ", pageNrShort=" + valueOrNotSet(event.getPageNumbers()) +
            ", pageDoublePage=" + valueOrNotSet(event.getIsDoublePage()) + ", pageCID=" + valueOrNotSet(event.getPageCustomKey()) + "]; ";
        }
        // article data
        if (!TextUtils.isEmpty(event.getNewsItemId())) {
            // Guarded by newsItemId; articleTitle comes from getNewsItemTitle and articleTitleOnly
            // from getNewsItemHeadline. characterCount is concatenated straight from getTextChars
            // without valueOrNotSet, so it is never replaced by the placeholder and shows whatever
            // Java's string conversion of that value produces.
            description += "[Article: ArticleId=" + valueOrNotSet(event.getNewsItemId()) + ", articleTitle=" + valueOrNotSet(event.getNewsItemTitle())
            + ", articleTitleOnly=" + valueOrNotSet(event.getNewsItemHeadline()) + ", ressortTitle=" + valueOrNotSet(event.getChapter()) + ", characterCount=" +
            event.getTextChars() + ", articleCID=" + valueOrNotSet(event.getNewsItemCustomKey()) + "]; ";
        }
        // Each single-field section from here on checks the same value it prints, so valueOrNotSet
        // can never yield the placeholder in these sections and only passes the value through.
        // Example: addon prefix "x1" appends "[AddonId=x1]; ".
        if (!TextUtils.isEmpty(event.getAddonPrefix())) {
            description += "[AddonId=" + valueOrNotSet(event.getAddonPrefix()) + "]; ";
        }
        // The push payload text is inserted as is, with no escaping of brackets or semicolons it
        // may contain.
        if (!TextUtils.isEmpty(event.getPushPayload())) {
            description += "[PushPayload=" + valueOrNotSet(event.getPushPayload()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getRegionShortcut())) {
            description += "[RegionShortcut=" + valueOrNotSet(event.getRegionShortcut()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getSearchTerm())) {
            description += "[SearchTerm=" + valueOrNotSet(event.getSearchTerm()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getWebsite())) {
            // The Url label reads getWebsite, while the separate UrlAction section below reads
            // getUrlAction; both can appear in one summary.
            description += "[Url=" + valueOrNotSet(event.getWebsite()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getUrlAction())) {
            description += "[UrlAction=" + valueOrNotSet(event.getUrlAction()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getVoucherCode())) {
            description += "[VoucherCode=" + valueOrNotSet(event.getVoucherCode()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getWidgetName())) {
            description += "[WidgetName=" + valueOrNotSet(event.getWidgetName()) + "]; ";
        }
        // Last section appended; like the others it is skipped entirely, label included, when the
        // value is null or empty.
        if (!TextUtils.isEmpty(event.getCustomPayload())) {
            description += "[CustomPayload=" + valueOrNotSet(event.getCustomPayload()) + "]; ";
        }
        // Returns the accumulated text, or the empty string when no section was added.
        return description;
    }

    /**
     * Forwards the event to exactly one hook when its type is in the event set of trackerAction's
     * config. The set is read from the argument rather than from this handler, while the hook runs
     * on this handler. Types outside the set, and types in the set that have no case below, are
     * dropped silently because there is no default branch. Requires trackerAction, its config and
     * the returned collection to be non-null.
     */
    public void dispatch(StatisticLogEvent statisticLogEvent, BaseActionHandler trackerAction) {
        // contains relies on equals, which for enum constants compares identity, so only the exact
        // constant enables delivery.
        if (trackerAction.config.getEvents().contains(statisticLogEvent.getEventType())) {
            // Switching on a null enum value throws NullPointerException. A null type can only get
            // this far if the event collection reports that it contains null.
            switch (statisticLogEvent.getEventType()) {
                // Every case calls the hook with the same name plus an "on" prefix and then
                // breaks, so one event runs one hook. Adding an event type needs both a case here
                // and a matching hook below.
                case ActivateRemoteLogging:
                    onActivateRemoteLogging(statisticLogEvent);
                    break;
                case AboCodeRedeem:
                    onAboCodeRedeem(statisticLogEvent);
                    break;
                case ArticleAddBookmark:
                    onArticleAddBookmark(statisticLogEvent);
                    break;
                case ArticleDeleteBookmark:
                    onArticleDeleteBookmark(statisticLogEvent);
                    break;
                case ArticleOpenAddonSlideshow:
                    onArticleOpenAddonSlideshow(statisticLogEvent);
                    break;
                case ArticleOpenAddonVideo:
                    onArticleOpenAddonVideo(statisticLogEvent);
                    break;
                case ArticleOpenAddonWeblink:
                    onArticleOpenAddonWeblink(statisticLogEvent);
                    break;
                case ArticleOpenLinkExternal:
                    onArticleOpenLinkExternal(statisticLogEvent);
                    break;
                case ArticleOpenLinkInternal:
                    onArticleOpenLinkInternal(statisticLogEvent);
                    break;
                case ArticlePrint:
                    onArticlePrint(statisticLogEvent);
                    break;
                // OpenArticleViewer and OpenEPaperViewer sit among the Article cases, but case
                // order has no effect because each case ends in break.
                case OpenArticleViewer:
                    onOpenArticleViewer(statisticLogEvent);
                    break;
                case OpenEPaperViewer:
                    onOpenEPaperViewer(statisticLogEvent);
                    break;
                case ArticleShareFB:
                    onArticleShareFB(statisticLogEvent);
                    break;
                case ArticleShareMail:
                    onArticleShareMail(statisticLogEvent);
                    break;
                case ArticleShareOther:
                    onArticleShareOther(statisticLogEvent);
                    break;
                case ArticleShareTwitter:
                    onArticleShareTwitter(statisticLogEvent);
                    break;
                case ArticleStartTTS:
                    onArticleStartTTS(statisticLogEvent);
                    break;
                case ArticleViewerOpenTableOfContents:
                    onArticleViewerOpenTableOfContents(statisticLogEvent);
                    break;
                case AuthentificationViewPerformURLAction:
                    onAuthentificationViewPerformURLAction(statisticLogEvent);
                    break;
                case ChangeNetworkStatus:
                    onChangeNetworkStatus(statisticLogEvent);
                    break;
                case CustomEventFromWebView:
                    onCustomEventFromWebView(statisticLogEvent);
                    break;
                case DashboardActionWidgetPerformURLAction:
                    onDashboardActionWidgetPerformURLAction(statisticLogEvent);
                    break;
                case DashboardIssueWidgetShowAll:
                    onDashboardIssueWidgetShowAll(statisticLogEvent);
                    break;
                case DashboardRSSWidgetOpenItem:
                    onDashboardRSSWidgetOpenItem(statisticLogEvent);
                    break;
                case DashboardRssWidgetPerformURLAction:
                    onDashboardRssWidgetPerformURLAction(statisticLogEvent);
                    break;
                case DashboardWebWidgetPerformURLAction:
                    onDashboardWebWidgetPerformURLAction(statisticLogEvent);
                    break;
                case DashboardWidgetOpenLink:
                    onDashboardWidgetOpenLink(statisticLogEvent);
                    break;
                case DashboardWidgetOpenPodcast:
                    onDashboardWidgetOpenPodcast(statisticLogEvent);
                    break;
                // DeactivateRemoteLogging, like ActivateRemoteLogging, is delivered only if it
                // passes the same event-set check as every other type.
                case DeactivateRemoteLogging:
                    onDeactivateRemoteLogging(statisticLogEvent);
                    break;
                case DebugLog:
                    onDebugLog(statisticLogEvent);
                    break;
                case DeeplinkUserClickedOnIssueDeeplink:
                    onDeeplinkUserClickedOnIssueDeeplink(statisticLogEvent);
                    break;
                case DeeplinkUserClickedOnVoucherDeeplink:
                    onDeeplinkUserClickedOnVoucherDeeplink(statisticLogEvent);
                    break;
                case EPaperViewerOpenPageNavigation:
                    onEPaperViewerOpenPageNavigation(statisticLogEvent);
                    break;
                case GridShelfChooseDate:
                    onGridShelfChooseDate(statisticLogEvent);
                    break;
                case GridShelfOpenDatePicker:
                    onGridShelfOpenDatePicker(statisticLogEvent);
                    break;
                // Begin and end events for downloads are separate cases, and this class keeps no
                // state between them, so a subclass that wants a duration must record the begin
                // itself.
                case IssueBackgroundDownloadBegins:
                    onIssueBackgroundDownloadBegins(statisticLogEvent);
                    break;
                case IssueBackgroundDownloadEnds:
                    onIssueBackgroundDownloadEnds(statisticLogEvent);
                    break;
                case IssueDownloadBegins:
                    onIssueDownloadBegins(statisticLogEvent);
                    break;
                case IssueDownloadEnds:
                    onIssueDownloadEnds(statisticLogEvent);
                    break;
                case IssueNotAuthorized:
                    onIssueNotAuthorized(statisticLogEvent);
                    break;
                case IssueOpen:
                    onIssueOpen(statisticLogEvent);
                    break;
                case IssueSelectedByUser:
                    onIssueSelectedByUser(statisticLogEvent);
                    break;
                case OpenAboCodeScreen:
                    onOpenAboCodeScreen(statisticLogEvent);
                    break;
                case OpenAudioPlayerPodcast:
                    onOpenAudioPlayerPodcast(statisticLogEvent);
                    break;
                case OpenAudioPlayerTTSArticle:
                    onOpenAudioPlayerTTSArticle(statisticLogEvent);
                    break;
                case OpenAuthenticationView:
                    onOpenAuthenticationView(statisticLogEvent);
                    break;
                case OpenBookmarks:
                    onOpenBookmarks(statisticLogEvent);
                    break;
                case OpenDashBoard:
                    onOpenDashBoard(statisticLogEvent);
                    break;
                case OpenGridshelf:
                    onOpenGridshelf(statisticLogEvent);
                    break;
                case OpenLiveContent:
                    onOpenLiveContent(statisticLogEvent);
                    break;
                case OpenMultishelf:
                    onOpenMultishelf(statisticLogEvent);
                    break;
                case OpenMyIssues:
                    onOpenMyIssues(statisticLogEvent);
                    break;
                case OpenNewsTicker:
                    onOpenNewsTicker(statisticLogEvent);
                    break;
                case OpenOnboardingAboCodeScreen:
                    onOpenOnboardingAboCodeScreen(statisticLogEvent);
                    break;
                case OpenOnboardingLoginScreen:
                    onOpenOnboardingLoginScreen(statisticLogEvent);
                    break;
                case OpenOnboardingPrivacyScreen:
                    onOpenOnboardingPrivacyScreen(statisticLogEvent);
                    break;
                case OpenOnboardingRegionSelect:
                    onOpenOnboardingRegionSelect(statisticLogEvent);
                    break;
                case OpenOnboardingVersionInfo:
                    onOpenOnboardingVersionInfo(statisticLogEvent);
                    break;
                case OpenOnboardingWelcome:
                    onOpenOnboardingWelcome(statisticLogEvent);
                    break;
                case OpenPreferences:
                    onOpenPreferences(statisticLogEvent);
                    break;
                case OpenRegionSelect:
                    onOpenRegionSelect(statisticLogEvent);
                    break;
                case OpenSearch:
                    onOpenSearch(statisticLogEvent);
                    break;
                case OpenSearchInIssue:
                    onOpenSearchInIssue(statisticLogEvent);
                    break;
                case OpenStartScreen:
                    onOpenStartScreen(statisticLogEvent);
                    break;
                case OpenSubissue:
                    onOpenSubissue(statisticLogEvent);
                    break;
                case OpenWebsite:
                    onOpenWebsite(statisticLogEvent);
                    break;
                case PageOpenAddonSlideshow:
                    onPageOpenAddonSlideshow(statisticLogEvent);
                    break;
                case PageOpenAddonVideo:
                    onPageOpenAddonVideo(statisticLogEvent);
                    break;
                case PageOpenAddonWeblink:
                    onPageOpenAddonWeblink(statisticLogEvent);
                    break;
                case PageOpenAdPopover:
                    onPageOpenAdPopover(statisticLogEvent);
                    break;
                case PreferencesSendFeedback:
                    onPreferencesSendFeedback(statisticLogEvent);
                    break;
                case PresentArticle:
                    onPresentArticle(statisticLogEvent);
                    break;
                case PresentNewsTickerChannel:
                    onPresentNewsTickerChannel(statisticLogEvent);
                    break;
                case PresentNewsTickerItem:
                    onPresentNewsTickerItem(statisticLogEvent);
                    break;
                case PresentPDFPage:
                    onPresentPDFPage(statisticLogEvent);
                    break;
                case PushReceivedBGDownload:
                    onPushReceivedBGDownload(statisticLogEvent);
                    break;
                case PushUserClickedFGDownload:
                    onPushUserClickedFGDownload(statisticLogEvent);
                    break;
                case PushUserClickedOnLivecontentNotification:
                    onPushUserClickedOnLivecontentNotification(statisticLogEvent);
                    break;
                case PushUserClickedOnMessageNotification:
                    onPushUserClickedOnMessageNotification(statisticLogEvent);
                    break;
                case PushUserClickedOnWebLinkNotification:
                    onPushUserClickedOnWebLinkNotification(statisticLogEvent);
                    break;
                case ReceivedPushNotification:
                    onReceivedPushNotification(statisticLogEvent);
                    break;
                case RegionChange:
                    onRegionChange(statisticLogEvent);
                    break;
                case SearchChooseDateRange:
                    onSearchChooseDateRange(statisticLogEvent);
                    break;
                case SearchChooseEntireArchive:
                    onSearchChooseEntireArchive(statisticLogEvent);
                    break;
                case SearchOpenDatePicker:
                    onSearchOpenDatePicker(statisticLogEvent);
                    break;
                case SearchPerformSearchArchive:
                    onSearchPerformSearchArchive(statisticLogEvent);
                    break;
                case SearchPerformSearchIssue:
                    onSearchPerformSearchIssue(statisticLogEvent);
                    break;
                case SearchPerformSearchLocal:
                    onSearchPerformSearchLocal(statisticLogEvent);
                    break;
                // Timed types go to their own hooks, separate from untimed ones such as
                // PresentArticle. A subclass that overrides only onPresentArticle therefore does
                // not see TimedPresentArticle.
                case TimedAudioPlayerPodcast:
                    onTimedAudioPlayerPodcast(statisticLogEvent);
                    break;
                case TimedAudioPlayerTTSArticle:
                    onTimedAudioPlayerTTSArticle(statisticLogEvent);
                    break;
                case TimedPresentArticle:
                    onTimedPresentArticle(statisticLogEvent);
                    break;
                case TimedPresentArticleInPDF:
                    onTimedPresentArticleInPDF(statisticLogEvent);
                    break;
                case TimedPresentPDFPage:
                    onTimedPresentPDFPage(statisticLogEvent);
                    break;
                case TimedTTSForArticle:
                    onTimedTTSForArticle(statisticLogEvent);
                    break;
                case UserLogin:
                    onUserLogin(statisticLogEvent);
                    break;
                case UserLogout:
                    onUserLogout(statisticLogEvent);
                    break;
            }
        }
    }

    /**
     * Takes a plain message and level rather than an event. dispatch never calls it, so callers
     * must invoke it directly, and it is not filtered by the config's event set.
     */
    public void onLogMessage(String message, String level) {
    }

    /**
     * Like onTrackingStopped, it is not reached through dispatch and has no event-set check in
     * front of it.
     */
    public void onTrackingStarted() {
    }

    public void onTrackingStopped() {
    }

    /**
     * Reached from dispatch only after the event-set check passes. A subclass overriding it still
     * receives nothing unless ActivateRemoteLogging is in the configured set.
     */
    public void onActivateRemoteLogging(StatisticLogEvent statisticLogEvent) {
    }

    public void onAboCodeRedeem(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleAddBookmark(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleDeleteBookmark(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleOpenAddonSlideshow(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleOpenAddonVideo(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleOpenAddonWeblink(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleOpenLinkExternal(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleOpenLinkInternal(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticlePrint(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenArticleViewer(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenEPaperViewer(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * Each share channel has its own hook: FB, Mail, Other and Twitter. A subclass that treats all
     * shares alike must override all four.
     */
    public void onArticleShareFB(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleShareMail(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleShareOther(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleShareTwitter(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleStartTTS(StatisticLogEvent statisticLogEvent) {
    }

    public void onArticleViewerOpenTableOfContents(StatisticLogEvent statisticLogEvent) {
    }

    public void onAuthentificationViewPerformURLAction(StatisticLogEvent statisticLogEvent) {
    }

    public void onChangeNetworkStatus(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * describe prints getCustomPayload for any event type that carries one, so the payload is not
     * tied to this hook.
     */
    public void onCustomEventFromWebView(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardActionWidgetPerformURLAction(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardIssueWidgetShowAll(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardRSSWidgetOpenItem(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardRssWidgetPerformURLAction(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardWebWidgetPerformURLAction(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardWidgetOpenLink(StatisticLogEvent statisticLogEvent) {
    }

    public void onDashboardWidgetOpenPodcast(StatisticLogEvent statisticLogEvent) {
    }

    public void onDeactivateRemoteLogging(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * This is the event-based debug hook, distinct from onLogMessage, which takes raw strings and
     * bypasses dispatch.
     */
    public void onDebugLog(StatisticLogEvent statisticLogEvent) {
    }

    public void onDeeplinkUserClickedOnIssueDeeplink(StatisticLogEvent statisticLogEvent) {
    }

    public void onDeeplinkUserClickedOnVoucherDeeplink(StatisticLogEvent statisticLogEvent) {
    }

    public void onEPaperViewerOpenPageNavigation(StatisticLogEvent statisticLogEvent) {
    }

    public void onGridShelfChooseDate(StatisticLogEvent statisticLogEvent) {
    }

    public void onGridShelfOpenDatePicker(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueBackgroundDownloadBegins(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueBackgroundDownloadEnds(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueDownloadBegins(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueDownloadEnds(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueNotAuthorized(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueOpen(StatisticLogEvent statisticLogEvent) {
    }

    public void onIssueSelectedByUser(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenAboCodeScreen(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenAudioPlayerPodcast(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenAudioPlayerTTSArticle(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenAuthenticationView(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenBookmarks(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenDashBoard(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenGridshelf(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenLiveContent(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenMultishelf(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenMyIssues(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenNewsTicker(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenOnboardingAboCodeScreen(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenOnboardingLoginScreen(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenOnboardingPrivacyScreen(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenOnboardingRegionSelect(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenOnboardingVersionInfo(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenOnboardingWelcome(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenPreferences(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenRegionSelect(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenSearch(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenSearchInIssue(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenStartScreen(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenSubissue(StatisticLogEvent statisticLogEvent) {
    }

    public void onOpenWebsite(StatisticLogEvent statisticLogEvent) {
    }

    public void onPageOpenAddonSlideshow(StatisticLogEvent statisticLogEvent) {
    }

    public void onPageOpenAddonVideo(StatisticLogEvent statisticLogEvent) {
    }

    public void onPageOpenAddonWeblink(StatisticLogEvent statisticLogEvent) {
    }

    public void onPageOpenAdPopover(StatisticLogEvent statisticLogEvent) {
    }

    public void onPreferencesSendFeedback(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * An override can build its log text with describe(statisticLogEvent), which returns the empty
     * string when the event carries none of the key fields.
     */
    public void onPresentArticle(StatisticLogEvent statisticLogEvent) {
    }

    public void onPresentNewsTickerChannel(StatisticLogEvent statisticLogEvent) {
    }

    public void onPresentNewsTickerItem(StatisticLogEvent statisticLogEvent) {
    }

    public void onPresentPDFPage(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * The five Push types and ReceivedPushNotification each have their own hook. describe includes
     * the PushPayload section only when getPushPayload is non-empty.
     */
    public void onPushReceivedBGDownload(StatisticLogEvent statisticLogEvent) {
    }

    public void onPushUserClickedFGDownload(StatisticLogEvent statisticLogEvent) {
    }

    public void onPushUserClickedOnLivecontentNotification(StatisticLogEvent statisticLogEvent) {
    }

    public void onPushUserClickedOnMessageNotification(StatisticLogEvent statisticLogEvent) {
    }

    public void onPushUserClickedOnWebLinkNotification(StatisticLogEvent statisticLogEvent) {
    }

    public void onReceivedPushNotification(StatisticLogEvent statisticLogEvent) {
    }

    public void onRegionChange(StatisticLogEvent statisticLogEvent) {
    }

    public void onSearchChooseDateRange(StatisticLogEvent statisticLogEvent) {
    }

    public void onSearchChooseEntireArchive(StatisticLogEvent statisticLogEvent) {
    }

    public void onSearchOpenDatePicker(StatisticLogEvent statisticLogEvent) {
    }

    public void onSearchPerformSearchArchive(StatisticLogEvent statisticLogEvent) {
    }

    public void onSearchPerformSearchIssue(StatisticLogEvent statisticLogEvent) {
    }

    public void onSearchPerformSearchLocal(StatisticLogEvent statisticLogEvent) {
    }

    public void onTimedAudioPlayerPodcast(StatisticLogEvent statisticLogEvent) {
    }

    public void onTimedAudioPlayerTTSArticle(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * Receives only TimedPresentArticle; TimedPresentArticleInPDF is routed to the next hook
     * instead.
     */
    public void onTimedPresentArticle(StatisticLogEvent statisticLogEvent) {
    }

    public void onTimedPresentArticleInPDF(StatisticLogEvent statisticLogEvent) {
    }

    public void onTimedPresentPDFPage(StatisticLogEvent statisticLogEvent) {
    }

    public void onTimedTTSForArticle(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * UserLogin and UserLogout are separate events, and this class keeps no login state between
     * them.
     */
    public void onUserLogin(StatisticLogEvent statisticLogEvent) {
    }

    /**
     * Last of the event hooks. A hook added after it is never called through dispatch unless the
     * switch gains a case naming it.
     */
    public void onUserLogout(StatisticLogEvent statisticLogEvent) {
    }
}
