package at.apa.pdfwlclient.ui.articlereader.helper;

import app.tracking.StatisticsManager;

/**
 * Sets SharingReceiver's injected field. The field must stay non-private.
 */
public final class SharingReceiverInjector {

    public static void injectStatisticsManager(SharingReceiver target, StatisticsManager statisticsManager) {
        target.statisticsManager = statisticsManager;
    }
}
