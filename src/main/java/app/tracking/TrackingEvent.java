/*
 * Lists every event the app can report, each paired with the label it is reported under. toString
 * returns that label and matchesLabel compares a given string against it exactly and
 * case-sensitively. AnalyticsProvider.getEvents groups these constants into one set per provider,
 * and those EnumSets iterate in the declaration order used here, so moving a constant changes
 * iteration order and ordinal values.
 */
package app.tracking;

/**
 * All available tracking events, each with the label it is reported under
 */
public enum TrackingEvent {

    /**
     * Screen-opening events mostly report their name without the Open prefix, for example
     * OpenBookmarks reports Bookmarks.
     */
    OpenAuthenticationView("AuthenticationView"),

    OpenBookmarks("Bookmarks"),

    OpenDashBoard("DashBoard"),

    OpenLiveContent("LiveContent"),
    OpenPreferences("Preferences"),
    OpenSearchInIssue("SearchInIssue"),

    OpenGridshelf("Gridshelf"),

    OpenMultishelf("Multishelf"),

    OpenMyIssues("MyIssues"),

    OpenOnboardingLoginScreen("OnboardingLoginScreen"),
    OpenOnboardingAboCodeScreen("OnboardingAboCodeScreen"),
    /**
     * This label is spelled differently from the constant name, so matchesLabel accepts only
     * OnboardigPrivacyScreen, not OnboardingPrivacyScreen.
     */
    OpenOnboardingPrivacyScreen("OnboardigPrivacyScreen"),

    OpenOnboardingRegionSelect("OnboardingRegionSelect"),

    OpenOnboardingVersionInfo("OnboardingVersionInfo"),

    OpenOnboardingWelcome("OnboardingWelcome"),

    OpenRegionSelect("RegionSelect"),

    OpenSearch("Search"),

    OpenStartScreen("StartScreen"),

    OpenAboCodeScreen("AboCodeScreen"),

    /**
     * ArticleViewer is also the label of PresentArticle below, and EPaperViewer that of
     * PresentPDFPage, so each pair prints identically and one label string matches two constants.
     */
    OpenArticleViewer("ArticleViewer"),
    OpenEPaperViewer("EPaperViewer"),

    OpenAudioPlayerTTSArticle("AudioPlayerTTS"),
    OpenAudioPlayerPodcast("AudioPlayerPodcast"),

    /**
     * Here the label is not simply the name minus Open; OpenSubissue further down likewise reports
     * OpenSubissueDialog.
     */
    OpenNewsTicker("NewsTickerScreen"),

    /**
     * ArticleViewer tracking
     */
    PresentArticle("ArticleViewer"),

    /**
     * EPaper tracking
     */
    PresentPDFPage("EPaperViewer"),

    UserLogout("UserLogout"),

    UserLogin("UserLogin"),

    SearchPerformSearchIssue("SearchPerformSearchIssue"),

    SearchPerformSearchArchive("SearchPerformSearchArchive"),

    SearchPerformSearchLocal("SearchPerformSearchLocal"),

    ArticleAddBookmark("ArticleAddBookmark"),

    ArticleDeleteBookmark("ArticleDeleteBookmark"),

    ArticleViewerOpenTableOfContents("ArticleViewerOpenTableOfContents"),

    ArticleStartTTS("ArticleStartTTS"),

    ArticleShareTwitter("ArticleShareTwitter"),

    ArticleShareOther("ArticleShareOther"),

    ArticleShareMail("ArticleShareMail"),

    ArticleShareFB("ArticleShareFB"),

    ArticlePrint("ArticlePrint"),

    ArticleOpenLinkInternal("ArticleOpenLinkInternal"),

    ArticleOpenLinkExternal("ArticleOpenLinkExternal"),

    ArticleOpenAddonWeblink("ArticleOpenAddonWeblink"),

    ArticleOpenAddonVideo("ArticleOpenAddonVideo"),

    ArticleOpenAddonSlideshow("ArticleOpenAddonSlideshow"),

    EPaperViewerOpenPageNavigation("EPaperViewerOpenPageNavigation"),

    PageOpenAddonWeblink("PageOpenAddonWeblink"),

    PageOpenAddonVideo("PageOpenAddonVideo"),

    PageOpenAddonSlideshow("PageOpenAddonSlideshow"),

    PageOpenAdPopover("PageOpenAdPopover"),

    PushReceivedBGDownload("PushReceivedBGDownload"),

    PushUserClickedFGDownload("PushUserClickedFGDownload"),

    PushUserClickedOnMessageNotification("PushUserClickedOnMessageNotification"),

    PushUserClickedOnWebLinkNotification("PushUserClickedOnWebLinkNotification"),

    PushUserClickedOnLivecontentNotification("PushUserClickedOnLivecontentNotification"),

    DeeplinkUserClickedOnVoucherDeeplink("DeeplinkUserClickedOnVoucherDeeplink"),

    DeeplinkUserClickedOnIssueDeeplink("DeeplinkUserClickedOnIssueDeeplink"),

    PreferencesSendFeedback("PreferencesSendFeedback"),

    AboCodeRedeem("AboCodeRedeem"),

    AuthentificationViewPerformURLAction("AuthentificationViewPerformURLAction"),

    DashboardActionWidgetPerformURLAction("DashboardActionWidgetPerformURLAction"),

    DashboardRssWidgetPerformURLAction("DashboardRssWidgetPerformURLAction"),

    DashboardIssueWidgetShowAll("DashboardIssueWidgetShowAll"),

    DashboardRSSWidgetOpenItem("DashboardRSSWidgetOpenItem"),

    DashboardWebWidgetPerformURLAction("DashboardWebWidgetPerformURLAction"),

    DashboardWidgetOpenLink("DashboardWidgetOpenLink"),

    DashboardWidgetOpenPodcast("DashboardWidgetOpenPodcast"),

    GridShelfChooseDate("GridShelfChooseDate"),

    GridShelfOpenDatePicker("GridShelfOpenDatePicker"),

    IssueSelectedByUser("IssueSelectedByUser"),

    IssueNotAuthorized("IssueNotAuthorized"),

    IssueOpen("IssueOpen"),

    RegionChange("RegionChange"),

    SearchChooseDateRange("SearchChooseDateRange"),

    SearchChooseEntireArchive("SearchChooseEntireArchive"),

    SearchOpenDatePicker("SearchOpenDatePicker"),

    OpenWebsite("OpenWebsite"),

    CustomEventFromWebView("CustomEventFromWebView"),

    /**
     * Timed events are distinct constants from the untimed PresentArticle and PresentPDFPage and
     * go to different providers; only Firebase and MPS_ANALYTICS receive TimedPresentArticleInPDF.
     */
    TimedPresentArticle("TimedPresentArticle"),

    TimedPresentArticleInPDF("TimedPresentArticleInPDF"),
    TimedPresentPDFPage("TimedPresentPDFPage"),

    TimedTTSForArticle("TimedTTSForArticle"),

    TimedAudioPlayerTTSArticle("TimedAudioPlayerTTSArticle"),
    TimedAudioPlayerPodcast("TimedAudioPlayerPodcast"),

    OpenSubissue("OpenSubissueDialog"),

    PresentNewsTickerChannel("PresentNewsTickerChannel"),
    PresentNewsTickerItem("PresentNewsTickerItem"),

    IssueDownloadBegins("IssueDownloadBegins"),

    IssueDownloadEnds("IssueDownloadEnds"),

    IssueBackgroundDownloadBegins("IssueBackgroundDownloadBegins"),

    IssueBackgroundDownloadEnds("IssueBackgroundDownloadEnds"),

    /**
     * ActivateRemoteLogging, DeactivateRemoteLogging, DebugLog and ChangeNetworkStatus appear only
     * in REMOTE_LOG's set.
     */
    ActivateRemoteLogging("ActivateRemoteLogging"),

    DeactivateRemoteLogging("DeactivateRemoteLogging"),

    DebugLog("DebugLog"),

    ReceivedPushNotification("ReceivedPushNotification"),

    ChangeNetworkStatus("ChangeNetworkStatus");

    /**
     * Fixed at construction and read by both toString and matchesLabel.
     */
    private final String label;

    TrackingEvent(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Returns false for null instead of throwing, and since String.equals is case-sensitive,
     * "bookmarks" does not match OpenBookmarks.
     */
    public boolean matchesLabel(String eventLabel) {
        return eventLabel != null && label.equals(eventLabel);
    }
}
