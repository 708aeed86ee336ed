package app.bus

import at.apa.pdfwlclient.data.model.issue.Issue
import logging.Logger2

class IssueReadableBus {

    private val issues: v7.b_2<Issue> = v7.c_2.e0()

    /**
     * Only the issue id is logged; the full issue then goes through the object getIssues returns.
     */
    fun sendIssue(issue: Issue) {
        Logger2.log("RxIssueReadableBus -> send IssueReadable: ${issue.id}");
        issues.onNext(issue)
    }

    fun getIssues(): io.reactivex.f_2<Issue> = issues
}
