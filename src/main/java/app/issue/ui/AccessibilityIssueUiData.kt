/*
 * Plain value holder that pairs an issue's name and date with its ressorts.
 */
package app.issue.ui

data class AccessibilityIssueUiData(
    val issueName : String,
    val issueDate : String,
    val ressorts : List<RessortWrapper>
)
