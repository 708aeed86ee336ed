/*
 * Value holder that groups news items under a ressort name with start and end page strings.
 */
package app.issue.ui

import at.apa.pdfwlclient.data.model.issue.NewsItem

data class RessortWrapper(
    val name : String,
    val fromPage : String,
    val untilPage : String,
    val newsItems : List<NewsItem>
)
