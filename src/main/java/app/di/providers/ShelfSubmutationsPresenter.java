package app.di.providers;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import io.reactivex.Single;

/**
 * Loads the sub-issues (submutations) the submutations dialog lists.
 */
public class ShelfSubmutationsPresenter {

    private final DataManager dataManager;

    public ShelfSubmutationsPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * The issue's sub-issues, each marked readable when the local issue database holds it as
     * readable. Reads the database, so subscribe off the main thread.
     */
    public Single<List<IssueResponse>> loadSubIssues(IssueResponse issue) {
        return Single.fromCallable(() -> {
            List<IssueResponse> subIssues = issue.getSubIssues() != null ? issue.getSubIssues() : new ArrayList<>();
            for (IssueResponse subIssue : subIssues) {
                subIssue.setReadable(dataManager.getIssueDatabase().isIssueReadable(subIssue.getIssueId()));
            }
            return subIssues;
        });
    }
}
