package at.apa.pdfwlclient.ui.main.dashboard

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetView

/**
 * Holds a clicked [WidgetView] together with a paid content type.
 *
 * @param clickedWidget The clicked [WidgetView]
 * @param paidContentType The paid content type
 */
data class ClickedWidgetWithPaidContentType(val clickedWidget: WidgetView, val paidContentType: String)
