/*
 * Serializable channel record holding a title, a link, two icon flags and a replaceable list of
 * items.
 */
package newsticker

import java.io.Serializable

data class NewsTickerChannel(
    val title: String,
    val link: String,
    val showPremiumIcon: Boolean,
    val showFreeIcon: Boolean,
    var newsTickerItemList: List<NewsTickerItem>
):Serializable{
    companion object
}
