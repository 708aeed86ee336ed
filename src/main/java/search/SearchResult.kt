package search

/**
 * One search hit as the result list shows it. date is in the default date format, which
 * DateStringComparator parses; hasIssue means the issue is on the device and opens directly.
 */
data class SearchResult(
    val issueId: String,
    val issueName: String?,
    val newsItemId: String,
    val mutationName: String?,
    val date: String,
    val header: String,
    val lead: String,
    val showStatusIcon: Boolean,
    val hasIssue: Boolean
)
