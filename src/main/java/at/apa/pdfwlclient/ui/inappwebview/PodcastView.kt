/*
 * Podcast presenter's view, adding nothing to MvpView.
 */
package at.apa.pdfwlclient.ui.inappwebview

import at.apa.pdfwlclient.ui.MvpView

interface PodcastView : MvpView
