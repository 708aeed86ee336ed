/*
 * Declares injection for fragments and fragment-hosted dialogs. An instance comes from
 * ComponentFactory.createFragmentInjector with a FragmentModule. Not every method name follows its
 * target type, so a caller must choose the method by its parameter type: LiveContentFragment uses
 * injectFragmentDialog, and WelcomeFragment uses injectFragmentController. The targets include
 * shelf, personal, onboarding, settings, privacy, news ticker, live content and accessibility
 * screens.
 */
package app.di;

import app.accessibility.AccessibilityShelfFragment;
import app.auth.AppAuthFragment;
import privacy.PrivacyFragment;
import app.di.providers.ShelfSubmutationsDialog;
import app.livecontent2.LiveContentFragment;
import app.livecontent2.LiveContentWebViewFragment;
import app.jalsano.JalsaNoFragment;
import app.jalsano.JalsaNoFragment2;
import app.newsticker.NewsTickerFragment;
import app.newsticker.NewsTickerItemFragment;
import at.apa.pdfwlclient.ui.abocode.AboCodeFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragment;
import at.apa.pdfwlclient.ui.regions.RegionsFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import onboarding.WelcomeFragment;

public interface FragmentInjector {
    void injectMyIssuesFragment(MyIssuesFragment myIssuesFragment);

    void injectMultishelfFragment(MultishelfFragment multishelfFragment);

    /**
     * injectFragment takes only AppAuthFragment; it is not an entry point for fragments in
     * general.
     */
    void injectFragment(AppAuthFragment appAuthFragment);

    void injectGridShelfFragment(GridShelfFragment gridShelfFragment);

    void injectPersonalFragment(PersonalFragment personalFragment);

    void injectOnboardingVersionFragment(OnboardingVersionFragment onboardingVersionFragment);

    void injectAboCodeFragment(AboCodeFragment aboCodeFragment);

    void injectOnboardingAboCodeFragment(OnboardingAboCodeFragment onboardingAboCodeFragment);

    void injectFragmentView(NewsTickerItemFragment newsTickerItemFragment);

    void injectFragmentDialog(LiveContentFragment liveContentFragment);

    void injectBookmarksFragment(BookmarksFragment bookmarksFragment);

    void injectOnboardingLoginFragment(OnboardingLoginFragment onboardingLoginFragment);

    /**
     * RegionsFragment and OnboardingRegionsFragment are separate parameter types with separate
     * methods, and RegionsActivity goes through ActivityInjector.
     */
    void injectRegionsFragment(RegionsFragment regionsFragment);

    void injectOnboardingRegionsFragment(OnboardingRegionsFragment onboardingRegionsFragment);

    void injectDashboardFragment(DashboardFragment dashboardFragment);

    void injectFragmentAdapter(NewsTickerFragment newsTickerFragment);

    void injectFragmentPresenter(JalsaNoFragment jalsaNoFragment);

    void injectFragmentController(WelcomeFragment welcomeFragment);

    /**
     * JalsaNoFragment and JalsaNoFragment2 are separate types with separate methods.
     * Injecting one does nothing for the other.
     */
    void injectFragmentHelper(JalsaNoFragment2 jalsaNoFragment2);

    /**
     * The dialog injected here is the type that FragmentInjectorProvider creates and whose fields
     * MemberInjectors assigns.
     */
    void injectFragmentLoader(ShelfSubmutationsDialog shelfSubmutationsDialog);

    void injectFragmentBinder(LiveContentWebViewFragment liveContentWebViewFragment);

    void injectFragmentObserver(AccessibilityShelfFragment accessibilityShelfFragment);

    /**
     * The preference fragment is injected here, while PreferenceActivity and
     * CustomImageViewPreference go through ActivityInjector.
     */
    void injectPreferenceFragment(PreferenceFragment preferenceFragment);

    void injectPrivacyFragment(PrivacyFragment privacyFragment);
}
