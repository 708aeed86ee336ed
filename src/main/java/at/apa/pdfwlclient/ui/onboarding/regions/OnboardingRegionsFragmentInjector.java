/*
 * Static setters that write the region fragment's package-private dependency fields directly, one
 * field per method, with no checks. They must have run before the fragment uses its presenter in
 * onViewCreated, or its tracker and no-content helper in the page and connection callbacks.
 */
package at.apa.pdfwlclient.ui.onboarding.regions;

import app.data.DataManager;
import app.regions.RegionsPresenter;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public final class OnboardingRegionsFragmentInjector {
    public static void setNavigator(OnboardingRegionsFragment instance, DataManager navigator) {
        instance.navigator = navigator;
    }

    public static void setRegionsPresenter(OnboardingRegionsFragment instance,
                                           RegionsPresenter regionsPresenter) {
        instance.regionsPresenter = regionsPresenter;
    }

    public static void setEventTracker(OnboardingRegionsFragment instance,
                                       StatisticsManager eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void setNoContentHandler(OnboardingRegionsFragment instance,
                                           ViewHelper noContentHandler) {
        instance.noContentHandler = noContentHandler;
    }
}
