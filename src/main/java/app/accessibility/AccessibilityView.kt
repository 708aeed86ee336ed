/*
 * Callbacks the shelf presenter uses to push the issue list and region name into the screen.
 */
package app.accessibility

import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.ui.main.MainFragmentListener

interface AccessibilityView : MainFragmentListener {
    fun setIssues(accessibilityIssues: List<AccessibilityIssue>)

    fun setRegionName(regionName: String)
}
