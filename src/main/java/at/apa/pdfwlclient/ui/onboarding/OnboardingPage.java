/*
 * Base class of onboarding pages; the activity calls onLeavePage when a page stops being the
 * current one.
 */
package at.apa.pdfwlclient.ui.onboarding;

import at.apa.pdfwlclient.ui.BaseFragment;

public abstract class OnboardingPage extends BaseFragment {

    protected abstract void onLeavePage();
}
