/*
 * Four constant keys for article attributes, carrying no data or behavior.
 */
package at.apa.pdfwlclient.util

enum class ArticleProperty {
    APP_NAME,
    MUTATION_NAME,
    ISSUE_DATE,
    ARTICLE_TITLE
}
