/*
 * Holds an issue with its section-tagged news items and drawer sections.
 */
package app.reader.ui

import at.apa.pdfwlclient.data.model.issue.Issue

data class ArticleReaderUIData(
    val issue: Issue,
    val newsItemsWithSection: List<NewsItemWithSection>,
    val contentDrawerSections: List<ContentDrawerSection>
)
