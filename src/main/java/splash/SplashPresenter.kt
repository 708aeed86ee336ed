/*
 * Drives the app start from the splash screen: it checks for a stored device id, registers or
 * patches the device against the backend, loads and stores the init data, and does local
 * housekeeping such as clearing the push token, deleting old folders, restarting interrupted issue
 * deletions and comparing versions. The presenter does not chain these steps itself; each network
 * call runs on the io scheduler and reports its outcome to the SplashView on the main thread
 * through its own callback. The three network calls keep their Disposable in own fields, disposed
 * before a repeat and in detachView. Failures go through onStartError unless a known device error
 * or already stored data lets the start continue.
 */
package splash

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.config.AppConfig
import app.config.AppPreferences
import app.data.DataManager
import app.ui.AppUtils
import app.ui.DeviceHelper
import app.ui.DisposeUtils
import at.apa.pdfwlclient.data.local.LocalDataStore
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * Start-up work of the splash screen: device registration (registerDevice, then patchDeviceCall),
 * the init calls (application settings, device, regions) and the local housekeeping.
 */
class SplashPresenter(
    private val context: Context,
    private val dataManager: DataManager,
    private val localDataStore: LocalDataStore,
    private val preferences: AppPreferences,
    private val appConfig: AppConfig,
    private val deviceHelper: DeviceHelper,
    private val dateHelper: DateHelper,
    private val downloadFileManager: DownloadFileManager,
) : BasePresenter<SplashView>() {

    /** Compares the installed version name with the one of the last start. */
    data class UpdateVersion(val isFirstInstallation: Boolean, val isMajor: Boolean, val isMinor: Boolean)

    /**
     * One field per network step, so a repeated call cancels only its own earlier run.
     */
    private var registerSubscription: Disposable? = null
    private var patchSubscription: Disposable? = null
    private var initSubscription: Disposable? = null

    /**
     * Disposing cancels the three calls still in flight; the housekeeping subscription is held in
     * disposables instead and is not part of this.
     */
    override fun detachView() {
        DisposeUtils.dispose(registerSubscription)
        DisposeUtils.dispose(patchSubscription)
        DisposeUtils.dispose(initSubscription)
        super.detachView()
    }

    /**
     * Only the locally stored id is checked; no backend call is made here.
     */
    fun checkDeviceRegistration() {
        if (deviceHelper.hasStoredDeviceId()) view?.onAlreadyRegistered() else view?.onDeviceNotRegistered2()
    }

    fun registerDevice() {
        val request = RegisterDeviceRequest()
        request.setUdid(deviceHelper.deviceId)
        request.setDeviceType(deviceHelper.deviceType)
        // Cancels an earlier registration first, so two responses cannot both write a device id.
        DisposeUtils.dispose(registerSubscription)
        registerSubscription = dataManager.registerDevice(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: RegisterDeviceResponse ->
                Logger2.info("registerDevice: deviceId=%s", response.deviceId)
                // The id is stored before the view is told, so a following patchDeviceCall builds
                // its Device with the id the backend returned.
                deviceHelper.setDeviceId(response.deviceId)
                view?.onRegistrationSuccess()
            }, { throwable: Throwable -> onStartError("registerDevice", throwable) })
    }

    /**
     * Sends the device data of this installation; a 401/404 means the backend does not know the
     * device id.
     */
    fun patchDeviceCall() {
        // The Device is rebuilt from current local state on every call.
        val device = Device(deviceHelper.deviceId)
        device.clientVersion = AppUtils.getVersionName(context)
        device.deviceType = deviceHelper.deviceType
        device.locale = deviceHelper.locale
        device.osVersion = deviceHelper.osVersion
        device.deviceModel = deviceHelper.deviceName
        // This is empty when clearPushToken ran earlier with notifications switched off.
        device.pushToken = preferences.pushToken
        DisposeUtils.dispose(patchSubscription)
        patchSubscription = dataManager.patchDevice(device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.onPatchDeviceSuccess() }, { throwable: Throwable ->
                val code = (throwable as? RetrofitException)?.response?.code()
                // code is null when the failure is not a RetrofitException or has no response, as
                // with a network error, so those cases go to onStartError; a 404 instead reaches
                // onInvalidDevice without an error message.
                if (code == 401 || code == 404) {
                    Logger2.warn("patchDevice: device unknown (%s)", code)
                    view?.onInvalidDevice()
                } else {
                    onStartError("patchDevice", throwable)
                }
            })
    }

    /**
     * Loads application settings, device (its deviceLog switches the remote device log), regions, shelf row and dashboard widget
     * configs and stores them. When the initial start is
     * done and the last start is recent (DateHelper.shouldInitAgain), nothing is loaded.
     */
    fun doAllNecessaryInitCalls2() {
        // On a first start isInitialAppStartCompleted is false, so all five calls are always made.
        if (preferences.isInitialAppStartCompleted && !dateHelper.shouldInitAgain()) {
            view?.onInitManagerComplete()
            return
        }
        // Each call stores its result in doOnSuccess on the io thread and then drops the value via
        // ignoreElement, so only completion or failure travels on.
        val settings = dataManager.getApplicationSettings(null).doOnSuccess { saveApplicationSettings(it) }.ignoreElement()
        // isDeviceLog == true turns a null flag into false.
        val device = dataManager.getDevice().doOnSuccess { localDataStore.saveDevice(it); preferences.setDeviceLogActivated(it.isDeviceLog == true) }.ignoreElement()
        val regions = dataManager.regions.doOnSuccess { saveRegions(it) }.ignoreElement()
        val rows = dataManager.multishelfRowConfigs.doOnSuccess { localDataStore.insertOrUpdateMultishelfRowConfigList(it) }.ignoreElement()
        val widgets = dataManager.dashboardWidgetConfig.doOnSuccess { localDataStore.insertOrUpdateDashboardWidgetConfigList(it) }.ignoreElement()
        DisposeUtils.dispose(initSubscription)
        // concatArray runs the five calls one after another and stops at the first failure;
        // results already stored stay stored, e.g. when regions fails, settings and device are
        // saved but rows and widgets are not loaded.
        initSubscription = Completable.concatArray(settings, device, regions, rows, widgets)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Set only after all five calls succeeded, so a failed first start is repeated in
                // full on the next start.
                preferences.isInitialAppStartCompleted = true
                // an install of this version has no data of an older one to migrate
                preferences.isMigrationV6Finished = true
                view?.onInitManagerComplete()
            }, { throwable: Throwable ->
                if (preferences.isInitialAppStartCompleted) {
                    Logger2.warn("init calls failed, continuing with stored data: %s", throwable.message)
                    view?.onInitManagerComplete()
                } else {
                    onStartError("initCalls", throwable)
                }
            })
    }

    /**
     * Each optional part is written only when the response contains it; a missing part leaves what
     * is stored unchanged.
     */
    private fun saveApplicationSettings(settings: ApplicationSettings) {
        localDataStore.saveApplicationSettings(settings)
        settings.features?.let { localDataStore.insertOrUpdateApplicationFeatures(it) }
        settings.aboSettings?.let { localDataStore.insertOrUpdateAboSettings(it) }
        settings.updateInfo?.let { localDataStore.insertOrUpdateClientUpdateInfo(it) }
        settings.statisticsTrackerSettings?.let {
            preferences.setApaStatisticsTrackerBaseUrl(it.baseUrl)
            preferences.setApaStatisticsTrackerApiKey(it.apiKey)
        }
    }

    /** Stores the regions with their groups; a region the user selected stays selected. */
    private fun saveRegions(regions: List<Region>) {
        // The selected shortCut is read before the regions are written so it can be applied again
        // afterwards; with no region selected it stays null and no selection is set.
        val selected = if (localDataStore.isAnyRegionSelected) localDataStore.selectedOrDefaultRegion?.shortCut else null
        // distinct drops groups that several regions share, by equals of the group objects.
        localDataStore.insertOrUpdateRegionGroups(regions.flatMap { it.regionGroups }.distinct())
        localDataStore.insertOrUpdateRegions(regions)
        selected?.let { localDataStore.setRegionSelection(it) }
    }

    /**
     * The splash hold is released before the message is shown; a throwable without a message shows
     * the call name instead.
     */
    private fun onStartError(call: String, throwable: Throwable) {
        Logger2.error(throwable, "%s failed", call)
        view?.clearSplashHold()
        view?.showErrorMessage(throwable.message ?: call)
    }

    /** With notifications switched off for the app, no push token is sent to the backend. */
    fun clearPushToken() {
        // With notifications enabled the stored token is left unchanged.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            preferences.pushToken = ""
        }
    }

    /** Removes the folders of older app versions named by the PATH_DELETE_OLD_DIRS setting. */
    fun deleteLegacyDirectories2() {
        downloadFileManager.deleteOldDirs2(appConfig.deleteOldDirsPath)
    }

    /** Issues whose deletion was interrupted are handed to the deletion again. */
    fun checkIssuesMarkedForDeletion() {
        // An empty list does nothing; the subscription goes to the shared disposables rather than
        // one of the three fields above.
        disposables.add(dataManager.issueDatabase.issueIdsMarkedForDeletionObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ids: List<String> ->
                if (ids.isNotEmpty()) dataManager.triggerIssueDelete(ids, 0)
            }, { throwable: Throwable -> Logger2.error(throwable, "checkIssuesMarkedForDeletion") }))
    }

    /**
     * Compares major and minor part of the installed version name with the last started one and
     * stores the installed one.
     */
    fun getUpdateVersion2(): UpdateVersion {
        // A missing version name is treated as an empty string.
        val current = AppUtils.getVersionName(context) ?: ""
        val last = preferences.clientLastVersion ?: ""
        // The current version is stored before comparing, so a second call in the same start
        // compares the version with itself and reports no change.
        preferences.clientLastVersion = current
        // An empty stored version, from a first start or a cleared preference, means first
        // installation.
        if (last.isEmpty()) return UpdateVersion(isFirstInstallation = true, isMajor = false, isMinor = false)
        val now = current.split(".")
        val before = last.split(".")
        // Example: 5.2.1 after 4.9.0 gives major true and minor false; 5.3.0 after 5.2.7 gives
        // major false and minor true; 5.2.1 after 5.2.0 gives both false. getOrNull makes 5 after
        // 5.1 count as a minor change.
        val major = now.getOrNull(0) != before.getOrNull(0)
        val minor = !major && now.getOrNull(1) != before.getOrNull(1)
        return UpdateVersion(isFirstInstallation = false, isMajor = major, isMinor = minor)
    }

    /** Trackers without a stored switch state get the configured default before onboarding. */
    fun initDefaultValuesForTrackersBeforeOnboarding() {
        // Only trackers without a stored setting get the default, so a choice the user already
        // made is never overwritten.
        if (!preferences.hasFirebaseLoggingSetting()) preferences.setFirebaseLoggingEnabled(appConfig.isDsgvoDefaultSwitchStateFirebaseAnalytics)
        if (!preferences.hasMappLoggingSetting()) preferences.setMappLoggingEnabled(appConfig.isDsgvoDefaultSwitchStateMapp)
        if (!preferences.hasCxenseLoggingSetting()) preferences.setCxenseLoggingEnabled(appConfig.isDsgvoDefaultSwitchStateCxense)
        if (!preferences.hasOewaLoggingSetting()) preferences.setOewaLoggingEnabled(appConfig.isDsgvoDefaultSwitchStateOewa)
        if (!preferences.hasMpsAnalyticsLoggingSetting()) preferences.setMpsAnalyticsLoggingEnabled(appConfig.isDsgvoDefaultSwitchStateMpsAnalytics)
        if (!preferences.hasCrashlyticsLoggingSetting()) preferences.setCrashlyticsLoggingEnabled(appConfig.isDsgvoDefaultSwitchStateCrashlytics)
    }
}
