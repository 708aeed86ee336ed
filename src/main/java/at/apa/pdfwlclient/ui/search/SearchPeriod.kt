/*
 * Lists the time ranges a search can be limited to.
 */
package at.apa.pdfwlclient.ui.search

enum class SearchPeriod {
    LAST_WEEK,
    LAST_MONTH,
    LAST_QUARTER,
    LAST_YEAR,
    ALL
}
