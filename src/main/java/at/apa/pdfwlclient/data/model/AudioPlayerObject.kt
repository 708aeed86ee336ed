/*
 * Serializable bundle of a title, subtitle and playlist for an audio player.
 */
package at.apa.pdfwlclient.data.model

import java.io.Serializable

data class AudioPlayerObject (
    val title: String,
    val subtitle: String,
    val playListItems: List<PlaylistItem>) : Serializable {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; starts as an empty
     * string, not null.
     */
    var podcastUrl: String? = ""

}
