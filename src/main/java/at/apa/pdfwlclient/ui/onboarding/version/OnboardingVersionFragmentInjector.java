/*
 * Static setters that fill the version fragment's package-private presenter and icon loader
 * fields; the presenter must be set before onViewCreated runs.
 */
package at.apa.pdfwlclient.ui.onboarding.version;

import at.apa.pdfwlclient.util.DownloadFileManager;

public final class OnboardingVersionFragmentInjector {
    public static void setPresenter(OnboardingVersionFragment instance,
                                    OnboardingVersionPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setIconLoader(OnboardingVersionFragment instance,
                                     DownloadFileManager iconLoader) {
        instance.iconLoader = iconLoader;
    }
}
