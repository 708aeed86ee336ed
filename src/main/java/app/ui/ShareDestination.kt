package app.ui

import at.apa.pdfwlclient.util.ArticleProperty
import at.apa.pdfwlclient.util.MpsParameter

/** ShareDestination is a sealed type holding either a simple or a bindable property */
sealed class ShareDestination(val name: String) {

    /**
     * Both variants pass only the key's name, and the formatter builds its placeholder from that
     * name.
     */
    data class Sharing(val key: ArticleProperty) : ShareDestination(key.name)

    data class ShareLink(val key: MpsParameter) : ShareDestination(key.name)
}
