/*
 * Pairs a mutable item list with a set of premium content type strings.
 */
package newsticker

data class NewsTickerItemsWithContentTypes(
    val newsTickerItems: MutableList<NewsTickerItem>,
    val premiumContentTypes: Set<String>
)
