/*
 * Callbacks through which AccessibilityIssuePresenter delivers issue header and ressort data and
 * built audio playlists.
 */
package app.accessibility

import app.issue.ui.AccessibilityIssueUiData
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.MvpView

interface AccessibilityIssueView : MvpView {
    fun onAccessibilityIssueUiDataFetched(accessibilityIssueUiData: AccessibilityIssueUiData)

    fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject)
}
