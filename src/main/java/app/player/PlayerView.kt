/*
 * Declares what a player screen must support: showing an issue, a page, titles and errors,
 * starting playback of an audio object, seeking, resetting and closing.
 */
package app.player

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.ui.MvpView

// Interface for communication/action of the player view
interface PlayerView : MvpView{

    fun showIssue(issue: Issue)

    fun showPage(page: Page)

    fun showSubtitle(title: String, subtitle: String?)

    fun showError(msg: String)

    fun play(audioPlayerObject: AudioPlayerObject)

    fun close()

    fun reset()

    fun seekTo(seekTo: Float)

}
