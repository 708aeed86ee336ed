/*
 * Serializable news item made of text fields read from the feed plus a layout type, which is -1
 * when absent.
 */
package newsticker

import java.io.Serializable

data class NewsTickerItem(
    val title: String,
    val link: String,
    val description: String,
    val category: String,
    val pubDate: String,
    val imageUrl: String,
    val paidContentType: String,
    val guid: String,
    // -1 wenn kein Layout-Typ angegeben ist
    var layoutType: Int
) : Serializable {

    companion object
}
