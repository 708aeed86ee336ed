/*
 * Reports article and PDF-page presentations as OEWA "Appeared" view events through the INFOnline
 * IOL library. The constructor initializes the OEWA session only for a non-empty tracking id, and
 * logOewaEvent checks the same condition, so an empty id makes the worker do nothing. Each label
 * is sanitized first and then logged and flushed immediately.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import de.infonline.lib.IOLPrivacySetting;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.IOLViewEvent;

import logging.Logger2;

import at.apa.pdfwlclient.util.StringUtils;

public class OewaStatisticWorker extends BaseActionHandler {
    private String trackingId;

    public OewaStatisticWorker(Context context, String trackingId) {
        super(trackingId);

        config = AnalyticsProvider.OEWA;
        this.trackingId = trackingId;

        if (!TextUtils.isEmpty(this.trackingId)) {
            IOLSession.getSessionForType(IOLSessionType.OEWA)
                .initIOLSession(
                    context,
                    this.trackingId,
                    false,
                    IOLPrivacySetting.LIN);
        }
    }

    /**
     * Each call both queues the event and calls sendLoggedEvents, so events are not batched across
     * calls.
     */
    private void logOewaEvent(String action) {
        if (!TextUtils.isEmpty(trackingId)) {
            Logger2.log("STATISTIC -> log(IOL)OEWAEvent " + action + ", by worker: " + name);

            IOLViewEvent event = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, action, "");

            IOLSession.getSessionForType(IOLSessionType.OEWA).logEvent(event);
            IOLSession.getSessionForType(IOLSessionType.OEWA).sendLoggedEvents();
        }
    }

    /**
     * After the toAsciiLetters step, spaces and "(" become "_" and "ß" becomes "ss". Every
     * character outside the class is then removed. In the class, ",-/" is a range from ',' to '/',
     * so ',', '-', '.' and '/' survive, while ")" and other punctuation are removed.
     */
    private String sanitizeLabel(String label) {
        return StringUtils.toAsciiLetters(label).
            replaceAll(" ", "_").
            replaceAll("\\(", "_").
            replaceAll("ß", "ss").
            replaceAll("[^0-9a-zA-Z_,-/]", "");
    }

    @Override
    public void onPresentArticle(StatisticLogEvent evt) {
        String label = sanitizeLabel("RedCont/Nachrichten/Sonstiges/" + evt.getIssueDate() + "/" + evt.getIssueId() + "/" + evt.getNewsItemTitle());

        logOewaEvent(label);
    }

    @Override
    public void onPresentPDFPage(StatisticLogEvent evt) {
        String label = sanitizeLabel("RedCont/Nachrichten/Sonstiges/" + evt.getIssueDate() + "/" + evt.getIssueId() + "/" + evt.getPageNumber());

        logOewaEvent(label);
    }
}
