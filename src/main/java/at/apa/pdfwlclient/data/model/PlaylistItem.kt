/*
 * Builds playlist entries for the audio player, including text-to-speech entries made from a
 * downloaded news item's text file.
 */
package at.apa.pdfwlclient.data.model

import android.content.Context
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * Only title and isSection take part in equals and hashCode; the body properties do not.
 */
data class PlaylistItem (val title: String, val isSection: Boolean) : Serializable {

    var id: String = ""
    var lead: String = ""
    var duration: String = ""

    var currentlyPlaying: Boolean = false
    var currentProgress: Int = 0
    var selectedItem: Boolean = false

    var text: String = ""

    companion object {
        /**
         * Returns null when title and lead are both empty or when the text file is missing,
         * unreadable or blank.
         */
        fun createForTTS(context: Context, fileUtil: DownloadFileManager, newsItem: NewsItem) : PlaylistItem? {
            if(newsItem.title.isNullOrEmpty() && newsItem.lead.isNullOrEmpty()) {
                Timber.w("Audio -> create object: lead and title empty - ${newsItem.id} not created")
                return null
            }
            // The path is the issues download directory, then owningIssueId, then the item's
            // directory, then newsItem.text, which serves here as the file name.
            val filePath = "${fileUtil.getIssuesDownloadDir2()}${File.separator}${newsItem.owningIssueId}${File.separator}${newsItem.directory}${File.separator}${newsItem.text}"
            var text = ""

            if (File(filePath).exists()) {
                try {
                    // Collapses runs of spaces and replaces every newline not followed by another
                    // newline with a space, e.g. "a\nb\n\nc" becomes "a b\n c".
                    text = fileUtil.readFileToString(filePath)!!
                            .trim()
                            .replace(" +".toRegex(), " ")
                            .replace("\n(?!\n)".toRegex(), " ")
                } catch (e: IOException) {
                    Timber.e(e, "File could not be read ($filePath)")
                    text = ""
                }
            }

            if (text.isBlank()) {
                Timber.w("Audio -> create object: text has 0 chars - ${newsItem.id} not created")
                return null
            }

            // Title and lead each fall back to the other: with a null title and lead "X", both
            // become "X".
            val title = if (newsItem.title.isNullOrEmpty()) newsItem.lead else newsItem.title
            val lead = if (newsItem.lead.isNullOrEmpty()) newsItem.title else newsItem.lead
            val item = PlaylistItem(title ?: "", false)
            item.id = newsItem.id
            item.lead = lead ?: ""
            item.text = text

            // Splits at each single whitespace character, so "one two three" gives 3, followed by
            // the word-count string resource.
            val words = text.trim().split("\\s".toRegex())
            item.duration = "${words.size} ${context.getString(R.string.audio_tts_wordcount_prefix)}"

            return item
        }


    }

}
