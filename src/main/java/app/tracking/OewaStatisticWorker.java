package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import de.infonline.lib.f_2;
import de.infonline.lib.g_2;
import de.infonline.lib.h_2;
import de.infonline.lib.i_2;

import logging.Logger2;

import at.apa.pdfwlclient.util.StringUtils;

/**
 * Sends IOL/OEWA events for article and PDF page views. With an empty tracking id the library is
 * never set up and every event is skipped.
 */
public class OewaStatisticWorker extends BaseActionHandler {
    private String trackingId;

    public OewaStatisticWorker(Context context, String trackingId) {
        super(trackingId);

        config = AnalyticsProvider.OEWA;
        this.trackingId = trackingId;

        if (!TextUtils.isEmpty(this.trackingId)) {
            f_2.w(h_2.OEWA)
                .A(
                    context,
                    this.trackingId,
                    false,
                    g_2.LIN);
        }
    }

    private void logOewaEvent(String action) {
        if (!TextUtils.isEmpty(trackingId)) {
            Logger2.log("STATISTIC -> log(IOL)OEWAEvent " + action + ", by worker: " + name);

            i_2 event = new i_2(i_2.a_2.Appeared, action, "");

            f_2.w(h_2.OEWA).G(event);
            f_2.w(h_2.OEWA).J();
        }
    }

    /**
     * After the ASCII step, spaces and "(" become "_", "ß" becomes "ss", and everything outside
     * the final class is removed, e.g. "A (B)" becomes "A__B". In that class ",-/" is a range, so
     * "," "-" "." and "/" survive.
     */
    private String sanitizeLabel(String label) {
        return StringUtils.toAsciiLetters(label).
            replaceAll(" ", "_").
            replaceAll("\\(", "_").
            replaceAll("ß", "ss").
            replaceAll("[^0-9a-zA-Z_,-/]", "");
    }

    @Override
    public void onPresentArticle(StatsEvent evt) {
        String label = sanitizeLabel("RedCont/Nachrichten/Sonstiges/" + evt.getIssueDate() + "/" + evt.getIssueId() + "/" + evt.getArticleTitle());

        logOewaEvent(label);
    }

    @Override
    public void onPresentPDFPage(StatsEvent evt) {
        String label = sanitizeLabel("RedCont/Nachrichten/Sonstiges/" + evt.getIssueDate() + "/" + evt.getIssueId() + "/" + evt.getPageNr());

        logOewaEvent(label);
    }
}
