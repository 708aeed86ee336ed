/*
 * Callbacks through which OnboardingVersionPresenter delivers the parsed changelog or reports a
 * failed load.
 */
package at.apa.pdfwlclient.ui.onboarding.version;

import at.apa.pdfwlclient.data.model.version.ChangeLog;
import at.apa.pdfwlclient.ui.MvpView;

public interface OnboardingVersionView extends MvpView {
    void onChangelogFetched2(ChangeLog changeLog);

    void onChangelogFetchingFailed2();

}
