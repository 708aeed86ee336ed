/*
 * Reads the bundled version changelog and passes it to the attached OnboardingVersionView. load
 * parses the file on the io scheduler, switches to the main thread, and adds the subscription to
 * the inherited disposables. A result goes to handleChangeLog, and any thrown error goes to
 * handleError.
 */
package at.apa.pdfwlclient.ui.onboarding.version;

import app.ui.AppUtils;

import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.version.ChangeLog;
import at.apa.pdfwlclient.ui.BasePresenter;

import logging.Logger2;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OnboardingVersionPresenter extends BasePresenter<OnboardingVersionView> {

    private IssueParser changeLogStore;

    public OnboardingVersionPresenter(IssueParser changeLogStore) {
        this.changeLogStore = changeLogStore;
    }

    public void load() {
        OnboardingVersionPresenter presenter = this;

        // In RxJava 2 a null returned from the callable is signalled as an error, so a null
        // changelog ends up in handleError.
        disposables.add(Single.fromCallable(() -> presenter.fetchChangeLog())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(log -> presenter.handleChangeLog(log), e -> presenter.handleError(e)));
    }

    private ChangeLog fetchChangeLog() throws Exception {
        return changeLogStore.parseChangeLog("version_changelog.xml");
    }

    private void handleChangeLog(ChangeLog changeLog) throws Exception {
        Logger2.d("Successfully fetched changelog: %s", changeLog);

        // A changelog with no versions, or whose first version has no changes, updates nothing:
        // neither view callback runs.
        if (changeLog != null && !AppUtils.isNullOrEmpty(changeLog.getChangeLogVersionList())) {
            if (!AppUtils.isNullOrEmpty(changeLog.getChangeLogVersionList().get(0).getChangeList())
                    && getView() != null) {
                getView().onChangelogFetched2(changeLog);
            }
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        Logger2.e(throwable, "Fetching changelog failed");

        // The view may already be detached when the result arrives.
        if (getView() != null) {
            getView().onChangelogFetchingFailed2();
        }
    }
}
