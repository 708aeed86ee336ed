package navigationmodel

/**
 * One page thumbnail in the PDF reader's page navigator. currentPageInIssue is the issue-wide page
 * index, pageInSection the index within its sub-issue.
 */
data class PageItem(
    private val number: String,
    private val thumbnail: String,
    private val isLastPageInSection: Boolean,
    private val currentPageInIssue: Int,
    private val pageInSection: Int,
    private val ressortIndex: Int,
    val widthRatio: Double
) {
    val label: String get() = number
    val imageUrl: String get() = thumbnail
    val showDivider: Boolean get() = isLastPageInSection

    fun pageIndex() = currentPageInIssue
    fun pagePosition() = currentPageInIssue
    fun ressortIndex() = ressortIndex
    fun ressortPosition() = ressortIndex
}
