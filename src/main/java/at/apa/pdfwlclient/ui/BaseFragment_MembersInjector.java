/*
 * Static setters that put the two buses and the ViewHelper into BaseFragment's package-private
 * fields. They must run before the fragment first shows or prepares its menu, because both paths
 * use these fields.
 */
package at.apa.pdfwlclient.ui;

import app.audio.bus.MaintenanceBus;
import app.audio.bus.NetworkStatusBus;
import app.ui.ViewHelper;

public final class BaseFragment_MembersInjector {

    public static void injectMaintenanceManager(BaseFragment fragment, MaintenanceBus maintenanceManager) {
        fragment.maintenanceManager = maintenanceManager;
    }

    public static void injectToolbarTinter(BaseFragment fragment, ViewHelper toolbarTinter) {
        fragment.toolbarTinter = toolbarTinter;
    }

    public static void injectRxBus(BaseFragment fragment, NetworkStatusBus rxBus) {
        fragment.rxBus = rxBus;
    }
}
