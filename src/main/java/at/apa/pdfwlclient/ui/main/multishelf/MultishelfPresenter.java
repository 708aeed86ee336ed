/*
 * Loads the multishelf screen in two stages for a MultishelfView. loadRowConfigs fetches the list
 * of rows and hands them to the view with empty issue data, then loadRowIssues requests each row's
 * issues separately and pushes each result to the view by row position. Both run their repository
 * calls on the RxJava io scheduler, deliver on the Android main thread and add every subscription
 * to the inherited disposables. refreshIfStale uses a timestamp kept in AppPreferences to decide
 * when the view should start this sequence again.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import io.reactivex.disposables.Disposable;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import app.ui.DisposeUtils;

import constants.AppConstants;

import timber.log.Timber;

import java.util.List;

public class MultishelfPresenter extends BasePresenter<MultishelfView> {

    private final DataManager repository;
    private Disposable subscription;

    private AppPreferences settings;

    public MultishelfPresenter(DataManager repository, AppPreferences settings, StatisticsManager statisticsManager) {
        this.repository = repository;
        this.settings = settings;
    }

    public void loadRowConfigs(boolean refreshing) {
        Timber.i("###### getMultiShelfRowConfig");
        // Cancels the previous row-config request, if one is still running, so that overlapping
        // loads do not both reach showRows.
        DisposeUtils.dispose(subscription);

        checkViewAttached();
        // Don't show full screen loader when refreshing
        if (!refreshing) {
            getView().showProgress();
        }
        subscription = repository.getMultishelfRowConfigs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(rows -> {
                            Timber.d("getMultiShelfRowConfig onNext: %s", rows);
                            // Every row gets an empty ShelfIssuesResponse before it reaches the
                            // view, so each row has a response object until loadRowIssues replaces
                            // it with real data.
                            for (int i = 0; i < rows.size(); i++) {
                                rows.get(i).setShelfIssuesResponse(new ShelfIssuesResponse());
                            }
                            getView().showRows(rows);
                            // Hides the indicator that matches the call: hideRefreshing for a
                            // refresh, otherwise hideProgress for the showProgress above. The
                            // error path does the same but skips showRows.
                            if (refreshing) {
                                getView().hideRefreshing();
                            } else {
                                getView().hideProgress();
                            }
                        }, error -> {
                            if (refreshing) {
                                getView().hideRefreshing();
                            } else {
                                getView().hideProgress();
                            }
                        }
                );
        disposables.add(subscription);
    }

    public void loadRowIssues(List<MultishelfRowConfig> rowConfigs) {


        Timber.d("getShelfRowIssues() with multishelf row configs: %s", rowConfigs);


        // One independent request per row: page 0, the row's own page size, and a filter on the
        // row's category id with sub-issues included. The requests can complete in any order, so
        // updates reach the view in any row order.
        for (int i = 0; i < rowConfigs.size(); i++) {
            ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();
            criteria.setMultishelfRowConfigId(rowConfigs.get(i).getCategoryId());
            criteria.setIncludeSubIssues(true);
            ShelfIssuesRequest request = new ShelfIssuesRequest();
            request.setPage(0);
            request.setSize(rowConfigs.get(i).getPageSize());
            request.setCriteria(criteria);

            final int rowPos = i;

            Disposable disposable = repository.getShelfIssues(request)
                    .doOnSuccess(shelfIssuesResponse -> {
                        for (IssueResponse issue : shelfIssuesResponse.getIssueResponse()) {
                            issue.setReadable(repository.getIssueDatabase().isIssueReadable(issue.getIssueId()));
                        }
                    })
                    .map(shelfIssuesResponse -> {
                        // Stores the response on the caller's own row object, so the list passed
                        // in is changed, and then emits that row.
                        rowConfigs.get(rowPos).setShelfIssuesResponse(shelfIssuesResponse);
                        return rowConfigs.get(rowPos);
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(multishelfRowConfig -> {
                                Timber.d("getIssuesForRowConfig onNext (pos: %s) : multishelfRowConfig=%s", rowPos, multishelfRowConfig.getShelfIssuesResponse());
                                // The view may have detached before the response arrives, hence
                                // the null check.
                                if (getView() != null) {
                                    getView().updateRow(multishelfRowConfig.getShelfIssuesResponse(), rowPos);
                                }
                            }, error -> {
                                // Errors are only logged, with no retry, and the row keeps its
                                // previous issue data.
                                Timber.e(error, "getIssuesForRowConfig Error (pos: %s): %s", rowPos, error.getMessage());
                            }
                    );
            disposables.add(disposable);
        }
    }

    public void refreshIfStale(boolean forced) {
        // Refreshes when forced, or when strictly more than the interval has passed. For example,
        // with the last check at 1000 and now at 1000 plus the interval, the difference equals the
        // interval and nothing happens. The timestamp is written even when no view is attached.
        if (forced || System.currentTimeMillis() - settings.getLastCheckRestMultishelf() > AppConstants.MULTISHELF_REFRESH_INTERVAL) {
            settings.setLastCheckRestMultishelf(System.currentTimeMillis());
            Timber.d("Multishelf: 15 minutes passed, do call again");
            if (getView() != null) {
                getView().onFetchDataNeeded();
            }
        }

    }
}
