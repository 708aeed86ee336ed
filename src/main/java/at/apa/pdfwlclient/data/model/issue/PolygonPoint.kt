package at.apa.pdfwlclient.data.model.issue

/** One corner of a page block's polygon, in coordinates relative to the page. */
data class PolygonPoint(val x: Float, val y: Float)
