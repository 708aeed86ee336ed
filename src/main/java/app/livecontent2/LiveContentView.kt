/*
 * Contract for a screen that lists live-content channels and can show a titled dialog, on top of
 * MainFragmentListener.
 */
package app.livecontent2

import at.apa.pdfwlclient.ui.main.MainFragmentListener
import app.livecontent.LiveContentChannel

interface LiveContentView : MainFragmentListener {

    fun showLiveContentDialog(title: String?, message: String?)

    fun showChannels(channels: MutableList<LiveContentChannel>)

}
