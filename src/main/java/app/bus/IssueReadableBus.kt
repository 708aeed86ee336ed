/*
 * Broadcasts issues over a PublishSubject: sendIssue logs the id and emits, and getIssues
 * subscribers see only issues sent after they subscribe.
 */
package app.bus

import at.apa.pdfwlclient.data.model.issue.Issue
import logging.Logger2

class IssueReadableBus {

    private val issues: io.reactivex.subjects.Subject<Issue> = io.reactivex.subjects.PublishSubject.create()

    fun sendIssue(issue: Issue) {
        Logger2.log("RxIssueReadableBus -> send IssueReadable: ${issue.id}");
        issues.onNext(issue)
    }

    fun getIssues(): io.reactivex.Observable<Issue> = issues
}
