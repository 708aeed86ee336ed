/*
 * Pairs a news item with the section it belongs to.
 */
package app.reader.ui

import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section

data class NewsItemWithSection(
    val newsItem: NewsItem,
    val section: Section
)
