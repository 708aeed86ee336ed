/*
 * Lists the places a search can run over, from the global archive down to one issue.
 */
package at.apa.pdfwlclient.ui.search

enum class SearchScope {
    GLOBAL_ARCHIVE,
    LOCAL_ALL,
    LOCAL_ISSUE
}
