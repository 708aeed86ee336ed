/*
 * Screen contract driven by NewsTickerPresenter: it receives the prepared item list with premium
 * types, a single item to open, or a content URL with an agreement code and PIN.
 */
package app.newsticker

import at.apa.pdfwlclient.ui.main.MainFragmentListener
import newsticker.NewsTickerItem
import newsticker.NewsTickerItemsWithContentTypes

interface NewsTickerView : MainFragmentListener {
    fun showNewsTickerItem(item: NewsTickerItem)
    fun showContentUrl(url: String?, agreementCode: String?, agreementPin: String?)
    fun showNewsTickerItems(newsTickerItemConfiguration: NewsTickerItemsWithContentTypes)
}
