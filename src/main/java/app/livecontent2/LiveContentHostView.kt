/*
 * Adds no members of its own; it only names the MainFragmentListener contract for the fragment
 * that hosts a channel's web view.
 */
package app.livecontent2

import at.apa.pdfwlclient.ui.main.MainFragmentListener

interface LiveContentHostView : MainFragmentListener
