/*
 * Declares the injection entry points for activities and screen-level views. An instance comes
 * from ComponentFactory.createActivityInjector, which takes a ReaderModule, so a ReaderModule must
 * exist before any method here can be called. Each method takes one already-created target and
 * returns nothing, so its only effect is whatever the implementation writes into that target. The
 * targets are not only activities: dashboard widget views, a reader navigation view, a settings
 * preference view and several developer test screens from util.dev go through the same injector.
 */
package app.di;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreference;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;

public interface ActivityInjector {
    void injectOnboardingActivity(OnboardingActivity onboardingActivity);

    /**
     * Takes a dashboard widget view, not an activity; like every WidgetView method here, it needs
     * an ActivityInjector, and so a ReaderModule, before the view can be injected.
     */
    void injectWidgetViewLatestIssues(WidgetViewLatestIssues widgetViewLatestIssues);

    void injectWidgetViewRssFeed(WidgetViewRssFeed widgetViewRssFeed);

    void injectMainActivity(MainActivity mainActivity);

    void injectPDFReaderActivity(PDFReaderActivity pdfReaderActivity);

    void injectSplashActivity(SplashActivity splashActivity);

    void injectAboCodeActivity(AboCodeActivity aboCodeActivity);

    void injectPreferenceActivity(PreferenceActivity preferenceActivity);

    /**
     * Developer test screens share this interface with production screens, so adding or removing
     * any method here changes what every implementation must provide.
     */
    void injectTestImageCacheActivity(TestImageCacheActivity testImageCacheActivity);

    void injectGridShelfActivity(GridShelfActivity gridShelfActivity);

    void injectNotificationTestActivity(NotificationTestActivity notificationTestActivity);

    void injectAccessibilityIssueActivity(AccessibilityIssueActivity accessibilityIssueActivity);

    void injectDebugInfoScreenActivity(DebugInfoScreenActivity debugInfoScreenActivity);

    void injectWidgetViewOfflineAction(WidgetViewOfflineAction widgetViewOfflineAction);

    /**
     * The reader navigation view has its own method with the view class as its parameter type,
     * separate from the one that takes PDFReaderActivity.
     */
    void injectPDFReaderNavigationView(PDFReaderNavigationView pdfReaderNavigationView);

    void injectAnimatedProgressActivity(AnimatedProgressActivity animatedProgressActivity);

    /**
     * Takes a settings preference view, a separate target type from PreferenceActivity;
     * PreferenceFragment goes through FragmentInjector instead.
     */
    void injectCustomImageViewPreference(CustomImageViewPreference customImageViewPreference);

    void injectWidgetViewLatestIssuesPager(WidgetViewLatestIssuesPager widgetViewLatestIssuesPager);

    void injectAudioTTSActivity(AudioTTSActivity audioTTSActivity);

    void injectRegionsActivity(RegionsActivity regionsActivity);

    void injectInAppWebViewActivity(InAppWebViewActivity inAppWebViewActivity);

    void injectArticleReaderActivity(ArticleReaderActivity articleReaderActivity);

    void injectSearchActivity(SearchActivity searchActivity);

    void injectAuthActivity(AuthActivity authActivity);

    void injectWidgetViewAction(WidgetViewAction widgetViewAction);

    /**
     * Only the JalsaNo activity is injected here; the two JalsaNo fragments use
     * injectFragmentPresenter and injectFragmentHelper on FragmentInjector.
     */
    void injectJalsaNoActivity(JalsaNoActivity jalsaNoActivity);

    void injectAudioPodcastActivity(AudioPodcastActivity audioPodcastActivity);

    void injectWidgetViewWebView(WidgetViewWebView widgetViewWebView);

    void injectTestRestApiActivity(TestRestApiActivity testRestApiActivity);

    void injectVideoActivity(VideoActivity videoActivity);

    void injectSlideshowActivity(SlideshowActivity slideshowActivity);

    void injectWidgetViewPodcast(WidgetViewPodcast widgetViewPodcast);

    /**
     * The popover activity is injected here, while EPaperPopoverWebView from the same package goes
     * through AppComponent.injectEPaperPopoverWebView.
     */
    void injectEPaperPopoverActivity(EPaperPopoverActivity ePaperPopoverActivity);
}
