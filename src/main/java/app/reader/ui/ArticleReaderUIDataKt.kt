/*
 * Id lookups and bookmark syncing for ArticleReaderUIData; bookmark changes are copied into both
 * the flat item list and the issue's nested sections.
 */
package app.reader.ui

import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section

fun ArticleReaderUIData.getNewsItemById(id: String?): NewsItem? {
    return findNewsItemWithSectionById(id)?.newsItem
}

fun ArticleReaderUIData.findNewsItemWithSectionById(id: String?): NewsItemWithSection? {
    // Returns the first item whose id matches, or null when none does.
    for (i in newsItemsWithSection) if (i.newsItem.id == id) return i
    return null
}

fun ArticleReaderUIData.markBookmarked(newsItem: NewsItem) {
    newsItemsWithSection.firstOrNull { it.newsItem.id == newsItem.id }?.let {
        it.newsItem.isBookmarked = newsItem.isBookmarked
    }

    // Also update the matching item in the issue's own section lists
    val sections = mutableListOf<Section>()
    // Flattens sub-issues to sections to items; only the first id match is updated.
    issue.subIssueList.forEach {
        sections.addAll(it.sectionList)
    }
    val newsitems = mutableListOf<NewsItem>()
    sections.forEach {
        newsitems.addAll(it.newsItemList)
    }
    newsitems.firstOrNull { it.id == newsItem.id }?.let { item ->
        item.isBookmarked = newsItem.isBookmarked
    }
}
