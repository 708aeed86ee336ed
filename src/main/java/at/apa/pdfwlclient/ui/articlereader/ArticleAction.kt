/*
 * Enumerates the article reader's action kinds, from TTS to DIVIDER.
 */
package at.apa.pdfwlclient.ui.articlereader

enum class ArticleAction {
    TTS,
    BOOKMARK,
    SHARE,
    PRINT,
    SEARCH,
    PDFREADER,
    FONTSIZE,
    DARKMODE,
    DIVIDER
}
