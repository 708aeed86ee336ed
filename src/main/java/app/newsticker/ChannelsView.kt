/*
 * View contract through which ChannelsPresenter hands parsed channels to the screen.
 */
package app.newsticker

import at.apa.pdfwlclient.ui.main.MainFragmentListener
import newsticker.NewsTickerChannel

interface ChannelsView : MainFragmentListener {
    fun showChannels(items: List<NewsTickerChannel>)
}
