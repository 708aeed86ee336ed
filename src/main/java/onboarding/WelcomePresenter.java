/*
 * Presenter for the welcome onboarding page, adding no members beyond what BasePresenter provides.
 */
package onboarding;

import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.MvpView;

import app.tracking.StatisticsManager;

public class WelcomePresenter extends BasePresenter<MvpView> {

    public WelcomePresenter(final StatisticsManager statisticsManager) {
    }

}
