/*
 * Plain value holding an issue id, its date text and whether it is downloaded.
 */
package at.apa.pdfwlclient.data.model

data class AccessibilityIssue (val issueId: String, val date: String, val isDownloaded: Boolean)
