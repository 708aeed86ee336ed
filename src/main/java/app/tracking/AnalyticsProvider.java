/*
 * Names the analytics back ends and decides which tracking events each one receives. Each constant
 * carries a display label that toString returns. getEvents switches on the constant and builds a
 * new EnumSet of TrackingEvent on every call, and that set is the provider's event filter. Because
 * EnumSet.of allocates a fresh set each time, a caller that edits the returned set changes only
 * its own copy, not what later calls return. The filters overlap heavily: Firebase and REMOTE_LOG
 * take most events, XCENSE and Mapp take mid-sized subsets, and OEWA and the two MPS providers
 * take only a handful.
 */
package app.tracking;

import java.util.EnumSet;
import java.util.Set;

/**
 * Analytics Provider
 */
public enum AnalyticsProvider {
    /**
     * Each label is identical to its constant's identifier, including mixed case such as Firebase
     * and Mapp, so toString and name() currently give the same text for every provider.
     */
    Firebase("Firebase"),
    OEWA("OEWA"),
    XCENSE("XCENSE"),
    Mapp("Mapp"),
    REMOTE_LOG("REMOTE_LOG"),
    MPS_SERVER_STATISTIC("MPS_SERVER_STATISTIC"),
    MPS_ANALYTICS("MPS_ANALYTICS");

    /**
     * Set once by the constructor and read only by toString; getEvents does not use it.
     */
    private final String label;

    AnalyticsProvider(String label) {
        this.label = label;
    }

    /**
     * Returns the stored label rather than name(), so renaming a constant leaves its printed text
     * unchanged unless the label argument changes too.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Event filter per Provider
     *
     * @return set of TrackingEvents that this provider receives, or null if none is defined
     */
    public Set<TrackingEvent> getEvents() {

        // All seven constants have their own case and every case returns directly, so nothing
        // falls through to the next case and the null below is never reached for the current
        // constants.
        switch (this) {
            // Firebase takes every TrackingEvent except six: the untimed PresentArticle and
            // PresentPDFPage, and ActivateRemoteLogging, DeactivateRemoteLogging, DebugLog and
            // ChangeNetworkStatus. It is the only provider that receives OpenAudioPlayerTTSArticle
            // and TimedAudioPlayerTTSArticle, and it shares OpenOnboardingAboCodeScreen and
            // TimedTTSForArticle only with REMOTE_LOG.
            case Firebase:
                // EnumSet iterates in TrackingEvent declaration order, not the order written in
                // these lists, so reordering the arguments here changes nothing; adding an event
                // means both declaring it in TrackingEvent and listing it under every provider
                // that should get it.
                return EnumSet.of(
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenLiveContent,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.OpenGridshelf,
                        TrackingEvent.OpenMultishelf,
                        TrackingEvent.OpenMyIssues,
                        TrackingEvent.OpenOnboardingLoginScreen,
                        TrackingEvent.OpenOnboardingPrivacyScreen,
                        TrackingEvent.OpenOnboardingRegionSelect,
                        TrackingEvent.OpenOnboardingVersionInfo,
                        TrackingEvent.OpenOnboardingWelcome,
                        TrackingEvent.OpenOnboardingAboCodeScreen,
                        TrackingEvent.OpenRegionSelect,
                        TrackingEvent.OpenSearch,
                        TrackingEvent.OpenStartScreen,
                        TrackingEvent.OpenAboCodeScreen,
                        TrackingEvent.OpenEPaperViewer,
                        TrackingEvent.OpenArticleViewer,
                        TrackingEvent.OpenAudioPlayerTTSArticle,
                        TrackingEvent.OpenAudioPlayerPodcast,
                        TrackingEvent.OpenNewsTicker,
                        TrackingEvent.UserLogout,
                        TrackingEvent.UserLogin,
                        TrackingEvent.OpenSubissue,
                        TrackingEvent.SearchPerformSearchIssue,
                        TrackingEvent.SearchPerformSearchArchive,
                        TrackingEvent.SearchPerformSearchLocal,
                        TrackingEvent.ArticleViewerOpenTableOfContents,
                        TrackingEvent.ArticleStartTTS,
                        TrackingEvent.ArticleShareTwitter,
                        TrackingEvent.ArticleShareOther,
                        TrackingEvent.ArticleShareMail,
                        TrackingEvent.ArticleShareFB,
                        TrackingEvent.ArticlePrint,
                        TrackingEvent.ArticleOpenLinkInternal,
                        TrackingEvent.ArticleOpenLinkExternal,
                        TrackingEvent.ArticleOpenAddonWeblink,
                        TrackingEvent.ArticleOpenAddonVideo,
                        TrackingEvent.ArticleOpenAddonSlideshow,
                        TrackingEvent.ArticleDeleteBookmark,
                        TrackingEvent.ArticleAddBookmark,
                        TrackingEvent.EPaperViewerOpenPageNavigation,
                        TrackingEvent.PageOpenAddonWeblink,
                        TrackingEvent.PageOpenAddonVideo,
                        TrackingEvent.PageOpenAddonSlideshow,
                        TrackingEvent.PageOpenAdPopover,
                        TrackingEvent.ReceivedPushNotification,
                        TrackingEvent.PushReceivedBGDownload,
                        TrackingEvent.PushUserClickedFGDownload,
                        TrackingEvent.PushUserClickedOnMessageNotification,
                        TrackingEvent.PushUserClickedOnWebLinkNotification,
                        TrackingEvent.PushUserClickedOnLivecontentNotification,
                        TrackingEvent.DeeplinkUserClickedOnVoucherDeeplink,
                        TrackingEvent.DeeplinkUserClickedOnIssueDeeplink,
                        TrackingEvent.PreferencesSendFeedback,
                        TrackingEvent.AboCodeRedeem,
                        TrackingEvent.AuthentificationViewPerformURLAction,
                        TrackingEvent.DashboardActionWidgetPerformURLAction,
                        TrackingEvent.DashboardIssueWidgetShowAll,
                        TrackingEvent.DashboardRSSWidgetOpenItem,
                        TrackingEvent.DashboardWebWidgetPerformURLAction,
                        TrackingEvent.DashboardRssWidgetPerformURLAction,
                        TrackingEvent.DashboardWidgetOpenLink,
                        TrackingEvent.DashboardWidgetOpenPodcast,
                        TrackingEvent.GridShelfChooseDate,
                        TrackingEvent.GridShelfOpenDatePicker,
                        TrackingEvent.IssueSelectedByUser,
                        TrackingEvent.IssueNotAuthorized,
                        TrackingEvent.IssueOpen,
                        TrackingEvent.RegionChange,
                        TrackingEvent.SearchChooseDateRange,
                        TrackingEvent.SearchChooseEntireArchive,
                        TrackingEvent.SearchOpenDatePicker,
                        TrackingEvent.OpenWebsite,
                        TrackingEvent.CustomEventFromWebView,
                        TrackingEvent.TimedPresentArticle,
                        TrackingEvent.TimedPresentPDFPage,
                        TrackingEvent.TimedPresentArticleInPDF,
                        TrackingEvent.TimedTTSForArticle,
                        TrackingEvent.TimedAudioPlayerTTSArticle,
                        TrackingEvent.TimedAudioPlayerPodcast,
                        TrackingEvent.PresentNewsTickerChannel,
                        TrackingEvent.PresentNewsTickerItem,
                        TrackingEvent.IssueDownloadBegins,
                        TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadBegins,
                        TrackingEvent.IssueBackgroundDownloadEnds
                );
            // OEWA is one of only two providers, with REMOTE_LOG, that receive the untimed
            // PresentPDFPage and PresentArticle, and it receives nothing else.
            case OEWA:
                return EnumSet.of(
                        TrackingEvent.PresentPDFPage,
                        TrackingEvent.PresentArticle
                );

            // XCENSE gets a subset of the screen openings without live content, version info, the
            // abo code screen, the news ticker or either viewer, plus login, logout, IssueOpen,
            // the two push download events, the timed article and page presentations, and only the
            // end events of foreground and background downloads.
            case XCENSE:
                return EnumSet.of(
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenGridshelf,
                        TrackingEvent.OpenMultishelf,
                        TrackingEvent.OpenMyIssues,
                        TrackingEvent.OpenOnboardingLoginScreen,
                        TrackingEvent.OpenOnboardingPrivacyScreen,
                        TrackingEvent.OpenOnboardingRegionSelect,
                        TrackingEvent.OpenOnboardingWelcome,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenRegionSelect,
                        TrackingEvent.OpenSearch,
                        TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.OpenStartScreen,
                        TrackingEvent.IssueOpen,
                        TrackingEvent.UserLogin,
                        TrackingEvent.UserLogout,
                        TrackingEvent.PushUserClickedFGDownload,
                        TrackingEvent.PushReceivedBGDownload,
                        TrackingEvent.TimedPresentArticle,
                        TrackingEvent.TimedPresentPDFPage,
                        TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadEnds
                );

            // REMOTE_LOG is the only provider that receives ActivateRemoteLogging,
            // DeactivateRemoteLogging, DebugLog and ChangeNetworkStatus. Compared with Firebase it
            // adds those four plus PresentPDFPage and PresentArticle, and it lacks both audio
            // player openings, both timed audio player events and TimedPresentArticleInPDF.
            case REMOTE_LOG:
                return EnumSet.of(
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenLiveContent,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.PresentPDFPage,
                        TrackingEvent.PresentArticle,
                        TrackingEvent.OpenGridshelf,
                        TrackingEvent.OpenMultishelf,
                        TrackingEvent.OpenMyIssues,
                        TrackingEvent.OpenOnboardingLoginScreen,
                        TrackingEvent.OpenOnboardingPrivacyScreen,
                        TrackingEvent.OpenOnboardingRegionSelect,
                        TrackingEvent.OpenOnboardingVersionInfo,
                        TrackingEvent.OpenOnboardingWelcome,
                        TrackingEvent.OpenOnboardingAboCodeScreen,
                        TrackingEvent.OpenRegionSelect,
                        TrackingEvent.OpenSearch,
                        TrackingEvent.OpenStartScreen,
                        TrackingEvent.OpenAboCodeScreen,
                        TrackingEvent.OpenEPaperViewer,
                        TrackingEvent.OpenArticleViewer,
                        TrackingEvent.OpenNewsTicker,
                        TrackingEvent.UserLogout,
                        TrackingEvent.UserLogin,
                        TrackingEvent.OpenSubissue,
                        TrackingEvent.SearchPerformSearchIssue,
                        TrackingEvent.SearchPerformSearchArchive,
                        TrackingEvent.SearchPerformSearchLocal,
                        TrackingEvent.ArticleViewerOpenTableOfContents,
                        TrackingEvent.ArticleStartTTS,
                        TrackingEvent.ArticleShareTwitter,
                        TrackingEvent.ArticleShareOther,
                        TrackingEvent.ArticleShareMail,
                        TrackingEvent.ArticleShareFB,
                        TrackingEvent.ArticlePrint,
                        TrackingEvent.ArticleOpenLinkInternal,
                        TrackingEvent.ArticleOpenLinkExternal,
                        TrackingEvent.ArticleOpenAddonWeblink,
                        TrackingEvent.ArticleOpenAddonVideo,
                        TrackingEvent.ArticleOpenAddonSlideshow,
                        TrackingEvent.ArticleDeleteBookmark,
                        TrackingEvent.ArticleAddBookmark,
                        TrackingEvent.EPaperViewerOpenPageNavigation,
                        TrackingEvent.PageOpenAddonWeblink,
                        TrackingEvent.PageOpenAddonVideo,
                        TrackingEvent.PageOpenAddonSlideshow,
                        TrackingEvent.PageOpenAdPopover,
                        TrackingEvent.ReceivedPushNotification,
                        TrackingEvent.PushReceivedBGDownload,
                        TrackingEvent.PushUserClickedFGDownload,
                        TrackingEvent.PushUserClickedOnMessageNotification,
                        TrackingEvent.PushUserClickedOnWebLinkNotification,
                        TrackingEvent.PushUserClickedOnLivecontentNotification,
                        TrackingEvent.DeeplinkUserClickedOnVoucherDeeplink,
                        TrackingEvent.DeeplinkUserClickedOnIssueDeeplink,
                        TrackingEvent.PreferencesSendFeedback,
                        TrackingEvent.AboCodeRedeem,
                        TrackingEvent.AuthentificationViewPerformURLAction,
                        TrackingEvent.DashboardActionWidgetPerformURLAction,
                        TrackingEvent.DashboardIssueWidgetShowAll,
                        TrackingEvent.DashboardRSSWidgetOpenItem,
                        TrackingEvent.DashboardWebWidgetPerformURLAction,
                        TrackingEvent.DashboardRssWidgetPerformURLAction,
                        TrackingEvent.DashboardWidgetOpenLink,
                        TrackingEvent.DashboardWidgetOpenPodcast,
                        TrackingEvent.GridShelfChooseDate,
                        TrackingEvent.GridShelfOpenDatePicker,
                        TrackingEvent.IssueSelectedByUser,
                        TrackingEvent.IssueNotAuthorized,
                        TrackingEvent.IssueOpen,
                        TrackingEvent.RegionChange,
                        TrackingEvent.SearchChooseDateRange,
                        TrackingEvent.SearchChooseEntireArchive,
                        TrackingEvent.SearchOpenDatePicker,
                        TrackingEvent.OpenWebsite,
                        TrackingEvent.CustomEventFromWebView,
                        TrackingEvent.TimedPresentArticle,
                        TrackingEvent.TimedPresentPDFPage,
                        TrackingEvent.TimedTTSForArticle,
                        TrackingEvent.PresentNewsTickerChannel,
                        TrackingEvent.PresentNewsTickerItem,
                        TrackingEvent.IssueDownloadBegins,
                        TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadBegins,
                        TrackingEvent.IssueBackgroundDownloadEnds,
                        TrackingEvent.ActivateRemoteLogging,
                        TrackingEvent.DeactivateRemoteLogging,
                        TrackingEvent.DebugLog,
                        TrackingEvent.ChangeNetworkStatus
                );

            // Mapp combines most screen openings (but not OpenOnboardingAboCodeScreen) with the
            // timed article and page events, the podcast events (dashboard podcast widget, podcast
            // player opening and its timed counterpart), DashboardWidgetOpenLink and the two
            // download end events; it receives neither download begin event.
            case Mapp:
                return EnumSet.of(
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenLiveContent,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.OpenGridshelf,
                        TrackingEvent.OpenMultishelf,
                        TrackingEvent.OpenMyIssues,
                        TrackingEvent.OpenOnboardingLoginScreen,
                        TrackingEvent.OpenOnboardingPrivacyScreen,
                        TrackingEvent.OpenOnboardingRegionSelect,
                        TrackingEvent.OpenOnboardingVersionInfo,
                        TrackingEvent.OpenOnboardingWelcome,
                        TrackingEvent.OpenRegionSelect,
                        TrackingEvent.OpenSearch,
                        TrackingEvent.OpenStartScreen,
                        TrackingEvent.OpenAboCodeScreen,
                        TrackingEvent.TimedPresentArticle,
                        TrackingEvent.TimedPresentPDFPage,
                        TrackingEvent.DashboardWidgetOpenLink,
                        TrackingEvent.OpenAudioPlayerPodcast,
                        TrackingEvent.TimedAudioPlayerPodcast,
                        TrackingEvent.DashboardWidgetOpenPodcast,
                        TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadEnds
                );

            // MPS_SERVER_STATISTIC receives exactly the four download begin and end events,
            // foreground and background, and nothing else.
            case MPS_SERVER_STATISTIC:
                return EnumSet.of(
                        TrackingEvent.IssueDownloadBegins,
                        TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadBegins,
                        TrackingEvent.IssueBackgroundDownloadEnds
                );


            // MPS_ANALYTICS receives only timed presentation events; apart from Firebase it is the
            // only provider given TimedPresentArticleInPDF.
            case MPS_ANALYTICS:
                return EnumSet.of(
                        TrackingEvent.TimedPresentArticle,
                        TrackingEvent.TimedPresentPDFPage,
                        TrackingEvent.TimedPresentArticleInPDF
                );

        }
        // Reached only by a constant that has no case above, for instance one added without
        // extending the switch; callers then get null rather than an empty set and have to check
        // for it before testing membership.
        return null;
    }
}
