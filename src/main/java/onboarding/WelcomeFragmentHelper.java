/*
 * Sets WelcomeFragment's package-private presenter field from code outside the fragment.
 */
package onboarding;

public final class WelcomeFragmentHelper {
    public static void setPresenter(WelcomeFragment target, WelcomePresenter presenter) {
        target.presenter = presenter;
    }
}
