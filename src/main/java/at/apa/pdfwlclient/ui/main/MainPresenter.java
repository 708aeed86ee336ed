/*
 * Presenter for the main screen that turns app-wide events and stored state into calls on the
 * attached MainView. The message-bus subscription started by init maps loading, login/logout,
 * my-issues and live-content messages onto progress, bottom-bar, title and message calls. Startup
 * work reads the downloaded-issue count to show an automatic-deletion guidance sheet once per
 * threshold, deferred work shows an update dialog, and onResume checks the rating interval and
 * issue count before resetting to the dashboard. Rx work runs on the io scheduler and is observed
 * on the main thread, with most subscriptions collected in the inherited disposables.
 */
package at.apa.pdfwlclient.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.audio.bus.MessageBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.MessageHelper;
import app.ui.Maybe;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import io.reactivex.disposables.Disposable;

import constants.AppConstants;

import location.Notifier;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import geo.LocationCoordinates;

import logging.Logger2;

import io.reactivex.Single;

import java.util.Calendar;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Coordinates the showing of the main dashboard.
 */
public class MainPresenter extends BasePresenter<MainView> {
	private final DataManager dataManager;
	private MessageBus messageBus;
	private AppPreferences settings;
	private AppConfig branding;
	private DateHelper dateHelper;
	private DownloadFileManager storageHelper;
	private AboLoginManager subscriptionStore;
	private Notifier locationProvider;
	private WebViewWidgetsReloadBus analytics;
	/**
	 * Handle of the current message-bus subscription, kept so subscribeMessages can dispose the
	 * previous one before it subscribes again.
	 */
	private Disposable subscription;

	/**
	 * Only stores the collaborators; nothing is subscribed until init and the task methods are
	 * called.
	 */
	public MainPresenter(DataManager dataManager, MessageBus messageBus, AppPreferences settings, AppConfig branding, DateHelper dateHelper, DownloadFileManager storageHelper, AboLoginManager subscriptionStore, Notifier locationProvider, WebViewWidgetsReloadBus analytics) {
		this.dataManager = dataManager;
		this.messageBus = messageBus;
		this.settings = settings;
		this.branding = branding;
		this.dateHelper = dateHelper;
		this.storageHelper = storageHelper;
		this.subscriptionStore = subscriptionStore;
		this.locationProvider = locationProvider;
		this.analytics = analytics;
	}

	/**
	 * Called once after attachView: starts listening to the message bus.
	 */
	public void init() {
		subscribeMessages();
	}

	/**
	 * Work at the start of the main screen: the automatic-deletion guidance watches the issue count.
	 */
	public void runStartupTasks() {
		observeDownloadedIssues();
	}

	/**
	 * Work that may wait until the screen is up: the update dialog.
	 */
	public void runDeferredTasks() {
		checkForUpdate();
	}

	public void onResume() {
		showRatingDialogIfNeeded();
	}

	// region Events from messageBus
	public void subscribeMessages() {
		// Disposing first keeps a repeated call from leaving an older observer running, which
		// would otherwise react to every message twice.
		DisposeUtils.dispose(subscription);
		// The bus is subscribed on io, but onNext runs on the main thread because every branch
		// touches the view.
		subscription = messageBus.observe().subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<Maybe<String>>() {
					@Override
					public void onNext(Maybe<String> busMessage) {
						// Absent messages, and any message arriving while no view is attached, are
						// dropped, and in that case the bus is not signalled either.
						if (busMessage.isPresent() && isViewAttached()) {
							Logger2.debug("mRxStringMessageBus: %s", busMessage.get());
							if (busMessage.get().equals(MessageBus.MESSAGE_LOADING_STARTED)) {
								getView().showProgress();
							} else if (busMessage.get().equals(MessageBus.MESSAGE_LOADING_FINISHED)) {
								getView().hideProgress();
							} else if (busMessage.get().equals(MessageBus.MESSAGE_LOADING_FAILED)) {
								getView().hideProgress();
							} else if (busMessage.get().equals(MessageBus.MESSAGE_LOGIN) || busMessage.get().equals(MessageBus.MESSAGE_LOGOUT)) {
								// A login message shows the bottom bar and a logout message hides
								// it.
								getView().setBottomBarVisible(busMessage.get().equals(MessageBus.MESSAGE_LOGIN));
							} else if (busMessage.get().equals(MessageBus.MESSAGE_GOTOMYISSUES)) {
								getView().showTitle("MAIN_PERSONAL");
							} else if (busMessage.get().startsWith(MessageBus.MESSAGE_GOTOLIVECONTENT)) {
								// Format: prefix;first;second
								String[] messageParts = busMessage.get().split(";");
								// Only a message that splits into exactly three parts is shown.
								// For example, "<prefix>;Title;Body" gives showMessage("Title",
								// "Body"). "<prefix>;Title" is ignored, and so is a body
								// containing ';', and "<prefix>;Title;" as well, because split
								// drops the trailing empty part and leaves two.
								if (messageParts.length == 3) {
									getView().showMessage(messageParts[1], messageParts[2]);
								}
							}
							// Runs for every present message while a view is attached, whether or
							// not one of the branches above matched.
							messageBus.signal();
						}
					}

					// Errors are swallowed, and after an error the stream has ended, so no further
					// bus messages are handled until subscribeMessages runs again.
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
		// Also tracked in disposables, next to the handle kept for the dispose at the start of
		// this method.
		disposables.add(subscription);
	}
	// endregion

	// region Automatic deletion-gate handling
	@SuppressLint("CheckResult")
	public void observeDownloadedIssues() {
		// Observing the issueCount and checking how to handle the automatic-deletion-gate on ui-thread
		// The first time it will be shown for 15 issues
		// The second time it will be shown for 30 issues.
		dataManager.getIssueDatabase().getCountOfDownloadedIssuesAsync()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(v -> checkAutomaticDeletion(v));
	}

	/**
	 * Runs with the count emitted by the query started in observeDownloadedIssues. Nothing happens
	 * once automatic deletion is enabled. The 15-issue branch is tested first, so with 40 issues
	 * and both flags still set, only the first guidance is shown now, and the second needs a later
	 * run after flag one has been cleared.
	 */
	private void checkAutomaticDeletion(Long downloadedIssues) throws Exception {
		Logger2.debug("Automatic deletion user guidance: downloadedIssues=%s, automaticDeletionGate=%s", downloadedIssues, settings.isUserGuidanceShowAutomaticDeletionOne());
		if (!settings.isAutomaticDeletionEnabled()) {
			Logger2.debug("Check if automatic deletion user guidance needs to be shown");
			if ((downloadedIssues >= 15) && settings.isUserGuidanceShowAutomaticDeletionOne()) {
				// The count is read again together with the app size, so the sheet shows values
				// current when it opens.
				Disposable subscription = buildGuidanceObservable()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.unsubscribeOn(Schedulers.io())
						.subscribe(userGuidanceData -> showFirstGuidance(userGuidanceData));
				disposables.add(subscription);
			} else if ((downloadedIssues >= 30) && settings.isUserGuidanceShowAutomaticDeletionTwo()) {
				Disposable subscription = buildGuidanceObservable()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.unsubscribeOn(Schedulers.io())
						.subscribe(userGuidanceData -> showSecondGuidance(userGuidanceData));
				disposables.add(subscription);
			}
		}
	}

	/**
	 * The flag is cleared just before the sheet is shown, so the 15-issue guidance is offered only
	 * once.
	 */
	private void showFirstGuidance(GuidanceData guidanceData) throws Exception {
		settings.setUserGuidanceShowAutomaticDeletionOne(false);  // One condition met, reset it
		showUserGuidance(guidanceData);
	}

	private void showSecondGuidance(GuidanceData guidanceData) throws Exception {
		settings.setUserGuidanceShowAutomaticDeletionTwo(false); // one condition met, reset it
		showUserGuidance(guidanceData);
	}

	private void showUserGuidance(GuidanceData guidanceData) {
		// Casts the view to MainActivity to reach its fragment manager and currentFragmentTag, so
		// this path works only while the attached view is a MainActivity.
		UserGuidanceBottomSheetFragment.newInstanceWithDetails(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE, guidanceData.issueCount, guidanceData.appSize)
				.show(((MainActivity) getView()).getSupportFragmentManager(), ((MainActivity) getView()).currentFragmentTag);
	}

	private Single<GuidanceData> buildGuidanceObservable() {
		// Both sources run on the scheduler the caller subscribes on, and zip emits one
		// GuidanceData only after the count and the disk usage have both arrived.
		return Single.zip(dataManager.getIssueDatabase().getCountOfDownloadedIssuesAsync(), Single.fromCallable(() -> loadAppSize()), (issueCount, appSizeDownloads) -> createGuidanceData(issueCount, appSizeDownloads));
	}

	private Long loadAppSize() throws Exception {
		return storageHelper.getUsedDiskSpace2();
	}

	private static GuidanceData createGuidanceData(Long issueCount, Long appSize) throws Exception {
		return new GuidanceData(issueCount.intValue(), appSize);
	}

	/**
	 * Carries the issue count and the app size from the zip to the bottom sheet.
	 */
	private static class GuidanceData {
		int issueCount;
		long appSize;

		private GuidanceData(int issueCount, long appSize) {
			this.issueCount = issueCount;
			this.appSize = appSize;
		}
	}
	// endregion

	// region Onlinerating
	public void showRatingDialogIfNeeded() {
		Logger2.debug("checkForRatingDialog()");
		if (branding.isRatingDialogEnabled()) {
			Logger2.debug("checkForRatingDialog() - Is enabled in branding");
			// A stored timestamp of 0 means no rating time was recorded yet, and that passes the
			// time check at once.
			long did = settings.getShelfShowRatingDialogLastTimestamp();
			// With an interval of 3 months, the check passes once more than 3 ×
			// AVERAGE_MILLISECONDS_IN_ONE_MONTH milliseconds have passed since the stored time.
			if ((did == 0) || (System.currentTimeMillis() - did > branding.getRatingDialogDoNotShowIntervalMonths() * AppConstants.AVERAGE_MILLISECONDS_IN_ONE_MONTH)) {
				Logger2.debug("checkForRatingDialog() - Enough time passed");
				if (settings.getRatingDialogDownloadedIssuesCount() >= branding.getRatingDialogShowAfterIssues()) {
					Logger2.debug("checkForRatingDialog() - Enough issue loaded");
					MainView mainView = getView();
					if (mainView != null) {
						// The timestamp is written only when a view is attached, and it restarts
						// the interval before resetToDashboard runs.
						settings.setShelfShowRatingDialogLastTimestamp(System.currentTimeMillis());
						mainView.resetToDashboard();
					}
				}
			}
		}
	}
	// endregion

	// region Upgrade dialog
	@SuppressLint("CheckResult")
	public void checkForUpdate() {
		// Maybe.fromCallable completes without a value when the callable returns null, so no
		// dialog code runs when no update info is stored.
		io.reactivex.Maybe.fromCallable(() -> loadUpdateInfo())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(updateInfo -> showUpdateDialog(updateInfo));
	}

	private ClientUpdateInfo loadUpdateInfo() throws Exception {
		return dataManager.getBookmarkStorage().getClientUpdateInfo();
	}

	private void showUpdateDialog(final ClientUpdateInfo info) throws Exception {
		// Info whose text is null or empty also shows nothing, so the text alone decides whether
		// the dialog appears.
		if (info != null && !StringUtils.isNullOrEmpty(info.getInfoText())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getView().asContext());
			builder.setTitle(R.string.update_version_info_dialog_header);
			builder.setMessage(info.getInfoText());
			builder.setPositiveButton(R.string.update_version_info_dialog_text,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String updateUrl = info.getUpdateUrl();
							if (!StringUtils.isNullOrEmpty(updateUrl)) {
								getView().asContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
							} else {
								// Without an update URL, the store page of this application id
								// is opened.
								getView().asContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getView().asContext().getPackageName())));
							}
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
	}
	// endregion

	public void sendFeedbackMail(boolean showOptions) {
		// Builds a plain-text report of date, device, storage, version and user details, then
		// hands it on as mail or as a generic share depending on showOptions.
		Resources resources = getView().asContext().getResources();
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");

		// Device and ApplicationSettings are dereferenced below without null checks, so both must
		// already be stored when this runs.
		Device device = dataManager.getBookmarkStorage().getDevice();
		ApplicationSettings applicationSettings = dataManager.getBookmarkStorage().getApplicationSettings();

		sb.append(newLine);
		sb.append(newLine);
		sb.append(resources.getString(R.string.feedback_mail_pre_text));
		sb.append(newLine);
		sb.append(newLine);
		sb.append(newLine);
		sb.append("Datum: " + dateHelper.formatFullDateTime(Calendar.getInstance().getTime()) + newLine);
		sb.append(newLine);
		sb.append("Gerät:" + newLine);
		sb.append("Device-Type: " + device.getDeviceType() + newLine);
		sb.append("Device: " + device.getDeviceModel() + newLine);
		sb.append("OS-Version: " + device.getOsVersion() + newLine);
		sb.append("OS-Version Incremental: " + Build.VERSION.INCREMENTAL + newLine);
		sb.append("Device-Id: " + device.getId() + newLine);
		sb.append("Push-Token: " + device.getPushToken() + newLine);
		sb.append("Freier Speicherplatz: " + AppUtils.formatFileSize(storageHelper.getBytesAvailable(), false) + newLine);
		sb.append("Lokale Ausgaben: " + dataManager.getIssueDatabase().getCountOfDownloadedIssuesSync() + newLine);
		sb.append("Rooted: " + CommonUtils.isRooted() + newLine);
		sb.append("WebView-UserAgent: " + WebSettings.getDefaultUserAgent(getView().asContext()) + newLine);
		sb.append("App-Standby-Bucket: " + AppUtils.getStandbyBucket(getView().asContext()) + newLine);
		sb.append(newLine);
		sb.append("Version:" + newLine);
		sb.append("Store-Version: " + AppUtils.getVersionName(getView().asContext()) + " / Versioncode: " + AppUtils.getVersionCode(getView().asContext()) + newLine);
		sb.append("Client-Version: " + device.getClientVersion() + newLine);
		sb.append("Server-Version: " + applicationSettings.getServerVersion() + newLine);
		sb.append("MPS-Version: " + branding.getAppVersion() + newLine);
		sb.append("GIT-Revision: " + AppUtils.getBuildRevision() + newLine);
		sb.append("Build-Datum: 2022-03-02-1033" + newLine);
		sb.append(newLine);
		sb.append("User-Info:" + newLine);
		if (subscriptionStore.hasStoredUsername()) {
			sb.append("Abo-Nummer: " + subscriptionStore.getStoredUsername() + newLine);
		}
		if (branding.isRegionsAvailable()) {
			Region region = dataManager.getBookmarkStorage().getSelectedOrDefaultRegion();
			if (region != null) {
				sb.append("Region: " + region.getName() + " (" + region.getShortCut() + ")" + newLine);
			}
		}
		if (device.getFreedaysExpiredTime() != null) {
			sb.append("Freedays bis: " + dateHelper.formatDefaultDate(device.getFreedaysExpiredTime()) + newLine);
		}
		if (device.isAdminDevice()) {
			sb.append("Ist Admingerät" + newLine);
		}
		if (device.isAlwaysAuthorized()) {
			sb.append("Ist Always Authorised" + newLine);
		}
		sb.append(newLine);
		sb.append(newLine);

		// When true, the report is addressed to the branding feedback address, with a subject
		// built from the package name plus the abo root if one is set, and it goes through a
		// chooser. When false, only the text is sent to any app that accepts text/plain.
		if (showOptions) {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("plain/text");
			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{branding.getFeedbackEmail()});
			String subject = String.format(resources.getString(R.string.feedback_mail_subject), getView().asContext().getPackageName());
			if (!TextUtils.isEmpty(settings.getAboRoot())) {
				subject = subject + " - " + resources.getString(R.string.feedbackmail_abo_aboroot) + ": " + settings.getAboRoot();
			}
			email.putExtra(Intent.EXTRA_SUBJECT, subject);
			email.putExtra(Intent.EXTRA_TEXT, sb.toString());

			((Activity) getView()).startActivity(Intent.createChooser(email, "Send mail..."));
		} else {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			sendIntent.setType("text/plain");
			((Activity) getView()).startActivity(sendIntent);
		}
	}

	public void showShareMenu() {
		// Stays empty unless regions are enabled and a selected or default region exists.
		String region = "";
		if (branding.isRegionsAvailable()) {
			Region r = dataManager.getBookmarkStorage().getSelectedOrDefaultRegion();
			if (r != null) {
				region = r.getName() + " (" + r.getShortCut() + ")";
			}
		}

		// The share item reuses sendFeedbackMail(false), so the report goes to a plain share
		// without an address, and returning false leaves the click unconsumed.
		Toolbar.OnMenuItemClickListener defaultMenuClickListener = new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.menu_share) {
					sendFeedbackMail(false);
				}
				return false;
			}
		};
		Device device = dataManager.getBookmarkStorage().getDevice();
		MessageHelper.showDeviceInfoDialog(getView().asContext(),
				defaultMenuClickListener,
				device.getDeviceModel() + " - " + device.getOsVersion(),
				"Device-id: " + device.getId(),
				"ClientVersion: " + device.getClientVersion(),
				"Version: " + AppUtils.getVersionName(getView().asContext()) + " - Versionscode: " + AppUtils.getVersionCode(getView().asContext()),
				"Git-revision: " + AppUtils.getBuildRevision(),
				"App-size: " + AppUtils.formatFileSize(storageHelper.getUsedDiskSpace2(), true),
				"Region: " + region,
				"DeviceType: " + device.getDeviceType());
	}

	@SuppressLint("MissingPermission")
	public void fetchCurrentLocation() {
		Logger2.debug("Location -> getAndSaveCurrentLocation()");

		// On success the coordinates are stored and a reload message is sent. On failure only an
		// error is logged, and no stored location changes.
		Disposable subscription = locationProvider.requestLocation()
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(location -> onLocationReceived(location), throwable -> onLocationError(throwable));
		disposables.add(subscription);
	}

	private void onLocationReceived(LocationCoordinates coordinates) throws Exception {
		Logger2.debug("Location -> Received location: %s", coordinates);
		settings.setLastLocationCoordinates(coordinates.getLatitude(), coordinates.getLongitude());
		// Sent only after the coordinates are saved, so a receiver that reloads now can read the
		// new location.
		analytics.send(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS_WITHLOCATION);
	}

	private static void onLocationError(Throwable throwable) throws Exception {
		Logger2.error("Location -> Failed receiving location: %s", throwable.getMessage());
	}
}
