/*
 * Static setters filling three fields of the base WidgetView: the AuthNavigator, the
 * PremiumContentChecker and the NetworkStatusBus. Each assigns directly and overwrites an earlier
 * value. They pair by type, e.g. injectFormatter takes the AuthNavigator.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.audio.bus.NetworkStatusBus;
import app.data.AuthNavigator;
import app.premium.PremiumContentChecker;

public final class WidgetViewFieldInjector {
    public static void injectFormatter(WidgetView target, AuthNavigator purchaseLauncher) {
        target.purchaseLauncher = purchaseLauncher;
    }

    public static void injectEventBus(WidgetView target, PremiumContentChecker premiumAccessHandler) {
        target.premiumAccessHandler = premiumAccessHandler;
    }

    public static void injectDataSource(WidgetView target, NetworkStatusBus networkStatus) {
        target.networkStatus = networkStatus;
    }
}
