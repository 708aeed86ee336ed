package at.apa.pdfwlclient.ui.gridshelf;

import io.reactivex.disposables.Disposable;

import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.config.AppPreferences;
import app.data.DataManager;
import app.ui.DisposeUtils;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequestCriteria;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.util.DateHelper;

import timber.log.Timber;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Date;

/**
 * Presenter for the grid shelf. Every chain is added to disposables, and the current issue load is
 * also held in disposable so that a new load can dispose the previous one.
 */
public class GridShelfPresenter extends BasePresenter<GridShelfView> {
  
  private Disposable disposable;
  
  private DataManager apiService;
  
  private DateHelper dateUtil;
  
  private AppPreferences preferences;
  
  public GridShelfPresenter(DataManager apiService, DateHelper dateUtil,
      AppPreferences preferences) {
    this.apiService = apiService;
    this.dateUtil = dateUtil;
    this.preferences = preferences;
  }
  
  /**
   * log the error and hide the matching loading indicator
   * @param pullToRefresh swipe parameter
   * @param throwable throwable
   * @throws Exception exception
   */
  private void onIssuesError(boolean pullToRefresh, Throwable throwable) throws Exception {
    Timber.e("getIssues exception=%s", throwable);

    // Hides the same indicator that loadIssues chose: the refresh spinner for pull-to-refresh,
    // otherwise the progress view.
    if (pullToRefresh) {
      getView().hideRefreshing();
    } else {
      getView().hideProgress();
    }
  }
  
  /**
   * check if archive is available within application settings
   * @param settings  ApplicationSettings object for archive check
   * @return Boolean value check if archive is available
   * @throws Exception exception
   */
  private static Boolean isArchiveAvailableForSettings(ApplicationSettings settings) throws Exception {
    // Any period of 0 or less means no archive, e.g. 0 gives false and 1 gives true.
    return settings.getAvailablePeriod() > 0;
  }
  
  /**
   * show user guidance including {@link UserGuidanceBottomSheetFragment.UserGuidanceType#USERGUIDANCE_ARCHIVE_DATEPICKER}
   * @param fragmentManager fragmentManager
   * @param show check if user guidance is set to visible
   * @throws Exception exception
   */
  private void showUserGuidance(FragmentManager fragmentManager, Boolean show) throws Exception {
    // Shown at most once. The preference is cleared before showing, so later calls skip the dialog
    // even if showing fails.
    if (show && preferences.isUserGuidanceShowArchiveDatePicker()) {
      preferences.setUserGuidanceShowArchiveDatePicker(false);
      UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_ARCHIVE_DATEPICKER)
          .showIfNotShown(fragmentManager, "GridShelfFragment");
    }
  }
  
  /**
   * get ApplicationSettings from apiService
   * @return settings ApplicationSettings
   * @throws Exception exception
   */
  private ApplicationSettings loadSettings() throws Exception {
    return apiService.getBookmarkStorage().getApplicationSettings();
  }
  
  /**
   * get ApplicationSettings from apiService
   * @return ApplicationSettings
   * @throws Exception exception
   */
  private ApplicationSettings loadSettingsForMenu() throws Exception {
    return apiService.getBookmarkStorage().getApplicationSettings();
  }
  
  /**
   * check if archive is available in ApplicationSettings
   * @param t ApplicationSettings object for archive check
   * @return Boolean check if archive is available
   * @throws Exception exception
   */
  private static Boolean isArchiveAvailable(ApplicationSettings t) throws Exception {
    return t.getAvailablePeriod() > 0;
  }
  
  /**
   * {@link DateHelper} to get oldest issue date
   * @return Date for the oldest Issue
   * @throws Exception exception
   */
  private Date getDashboardDate() throws Exception {
    return dateUtil.getOldestIssueDate();
  }
  
  /**
   * build a {@link DashboardIssueRequest} from criteria, page, size and dateFrom
   * @param criteria  DashboardIssueRequestCriteria object
   * @param page page number
   * @param size size of issue-page
   * @param dateFrom dateFrom
   * @return source of the requested dashboard issues
   * @throws Exception exception
   */
  private SingleSource requestDashboardIssues(DashboardIssueRequestCriteria criteria, int page, int size, Date dateFrom) throws Exception {
    // With no oldest issue date the request has no lower bound. This writes into the criteria
    // object that was passed in.
    if (dateFrom != null) {
      criteria.setDateFrom(dateUtil.getIsoDateFormat().format(dateFrom));
    }
    DashboardIssueRequest request = new DashboardIssueRequest();
    request.setPage(page);
    request.setSize(size);
    request.setCriteria(criteria);
    return apiService.getDashboardIssues(request);
  }
  
  /**
   * {@link DateHelper} to get oldest issue date
   * @return Date for the oldest Issue
   * @throws Exception exception
   */
  private Date getShelfDate() throws Exception {
    return dateUtil.getOldestIssueDate();
  }
  
  /**
   * build a {@link ShelfIssuesRequest} from criteria, page, size and dateFrom
   * @param criteria  ShelfIssuesRequestCriteria object
   * @param page page number
   * @param size size of issue-page
   * @param dateFrom dateFrom
   * @return source of the requested shelf issues
   * @throws Exception exception
   */
  private SingleSource requestShelfIssues(ShelfIssuesRequestCriteria criteria, int page, int size, Date dateFrom) throws Exception {
    // Same rule as the dashboard request: dateFrom is set only when a date exists, and the
    // caller's criteria object is changed.
    if (dateFrom != null) {
      criteria.setDateFrom(dateUtil.getIsoDateFormat().format(dateFrom));
    }
    ShelfIssuesRequest request = new ShelfIssuesRequest();
    request.setPage(page);
    request.setSize(size);
    request.setCriteria(criteria);
    return apiService.getShelfIssues(request);
  }
  
  /**
   * mark each IssueResponse as readable according to the issue database
   * @param response ShelfIssuesResponse
   * @throws Exception exception
   */
  private void markReadableIssues(ShelfIssuesResponse response) throws Exception {
    // One database lookup per issue, keyed by issueId. An empty list leaves the response
    // unchanged.
    for (IssueResponse issueResponse : response.getIssueResponse()) {
      issueResponse.setReadable(apiService.getIssueDatabase().isIssueReadable(issueResponse.getIssueId()));
    }
  }
  
  /**
   * pass loaded issues to the view and hide the matching loading indicator
   * @param loadMore true if the issues are added to the existing ones
   * @param page page-position
   * @param pullToRefresh swipe parameter
   * @param issues ShelfIssuesResponse
   * @throws Exception exception
   */
  private void onIssuesLoaded(boolean loadMore,
      int page, boolean pullToRefresh, ShelfIssuesResponse issues) throws Exception {
    Timber.d("getIssues onNext: %s", issues);

    if (loadMore) {
      getView().addIssues(issues, page);
    } else {
      getView().setIssues(issues);
    }

    if (pullToRefresh) {
      getView().hideRefreshing();
    } else {
      getView().hideProgress();
    }
  }

  //MARK PUBLIC
  /**
   * if isArchiveAvailableForSettings, showUserGuidance {@link UserGuidanceBottomSheetFragment.UserGuidanceType#USERGUIDANCE_ARCHIVE_DATEPICKER}, else do nothing
   * UI-notification
   * @param fragmentManager fragmentManager for UI (errors, menu, user guidance)
   */
  public void checkUserGuidance(FragmentManager fragmentManager) {
    // Added to disposables rather than the single disposable field, so loadIssues neither disposes
    // this chain nor is disposed by it.
    disposables.add(Single.fromCallable(this::loadSettings)
        .map(at.apa.pdfwlclient.ui.gridshelf.GridShelfPresenter::isArchiveAvailableForSettings)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(t -> showUserGuidance(fragmentManager, t),
            throwable -> Timber.e(throwable, "checkUserGuidance exception")));
  }
  
  /**
   * hide menu item and show it again if the archive is available
   * @param selectArchive menu item archive selection
   */
  public void refreshMenuVisibility(MenuItem selectArchive) {
    if (selectArchive != null) {
      // Hidden first so the archive item never shows while settings load. It becomes visible only
      // for a positive period. A null item skips everything.
      selectArchive.setVisible(false);

      disposables.add(Single.fromCallable(this::loadSettingsForMenu)
          .map(at.apa.pdfwlclient.ui.gridshelf.GridShelfPresenter::isArchiveAvailable)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(visible -> selectArchive.setVisible((Boolean) visible),
              throwable -> Timber.e(throwable, "refreshMenuVisibility exception")));
    }
  }
  
  /**
   * if is Dashboard:
   *    set configId and dateTo and pass page and size to requestDashboardIssues
   * else: set multishelfId and dateTo and pass page and size to requestShelfIssues
   * @return ShelfIssuesResponse source for Dashboard or Shelf issues
   */
  public Single<ShelfIssuesResponse> createIssuesRequest(boolean isDashboard, int configId, int page, int size, String dateTo) {
    // configId is the widget config id for the dashboard and the multishelf row config id
    // otherwise. Both branches include sub-issues, set dateTo only when given, and use the oldest
    // issue date as dateFrom.
    if (isDashboard) {
      DashboardIssueRequestCriteria criteria = new DashboardIssueRequestCriteria();
      criteria.setWidgetConfigId(configId);
      criteria.setIncludeSubIssues(true);
      
      if (dateTo != null) {
        criteria.setDateTo(dateTo);
      }
      
      return Single.defer(() -> requestDashboardIssues(criteria, page, size, getDashboardDate()));
    }

    ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();
    criteria.setMultishelfRowConfigId(configId);
    criteria.setIncludeSubIssues(true);

    if (dateTo != null) {
      criteria.setDateTo(dateTo);
    }

    return Single.defer(() -> requestShelfIssues(criteria, page, size, getShelfDate()));
  }

  /**
   * if loadMore then addIssues else setIssues
   * @param request DashboardRequest or ShelfRequest
   * @param page page-position
   * @param loadMore true if the issues are added to the existing ones
   * @param pullToRefresh swipe parameter
   */
  public void loadIssues(Single<ShelfIssuesResponse> request, int page, boolean loadMore, boolean pullToRefresh) {
    Timber.i("getIssues (loadMore=%s, pullToRefresh=%s)", loadMore, pullToRefresh);
    // Disposes any earlier load first, so its results are not delivered after a newer request has
    // started.
    DisposeUtils.dispose(disposable);
    checkViewAttached();

    // No progress view for pull-to-refresh. onIssuesLoaded and onIssuesError use the same flag to
    // hide the matching indicator.
    if (!pullToRefresh) {
      getView().showProgress();
    }

    // markReadableIssues runs on the response before onIssuesLoaded, so the view receives issues
    // with readable flags already set.
    disposables.add(disposable = request.doOnSuccess(this::markReadableIssues)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(t -> onIssuesLoaded(loadMore, page, pullToRefresh, t),
            throwable -> onIssuesError(pullToRefresh, throwable)));
  }
}
