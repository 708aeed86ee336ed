/*
 * Builds and drives the app's settings screen on top of the androidx preference library. onCreate
 * obtains a dependency component, injects the helpers, then runs bindPreferences, bindListeners
 * and initDefaultValues in that order. initDefaultValues fills each switch from stored values and
 * app configuration, and drops entries or whole categories the configuration turns off. Each
 * change listener writes the new value through the preferences helper and, for some switches, also
 * schedules work, records tracking consent, shows a dialog or restarts the app. The fragment also
 * serves as the MVP view for its presenter, which is attached in onCreate and detached in
 * onDestroy.
 */
package at.apa.pdfwlclient.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.ui.MvpView
import at.apa.pdfwlclient.ui.settings.views.CustomPreferenceCategory
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogPreference
import at.apa.pdfwlclient.ui.settings.views.NumberPickerPreferenceDialog
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.callbacks.BillingManager
import app.audio.bus.MessageBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.di.ComponentFactory as ConfigPersistentComponent
import app.config.AppConfig
import app.config.AppPreferences
import app.data.DataManager
import app.ui.AppUtils
import app.ui.DeviceHelper
import app.ui.MessageHelper
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger2 as Logger
import app.di.factory.FragmentModule
import presenter.PreferenceFragmentPresenter
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent

/**
 * Implements MvpView so the presenter can report through snackbars. The progress callbacks do
 * nothing here.
 */
class PreferenceFragment : PreferenceFragmentCompat(), MvpView {
    /**
     * Key into configComponents for this fragment's dependency component. It is saved in
     * onSaveInstanceState and read back in onCreate.
     */
    private var configComponentId: Long = 0
    /**
     * Holds the Rx subscriptions started from click listeners, such as the privacy URL lookup. It
     * is created in onCreate and disposed in onDestroy.
     */
    private lateinit var mCompositeDisposable: io.reactivex.disposables.CompositeDisposable
    /**
     * App info
     */
    private lateinit var categoryInformation: CustomPreferenceCategory
    /**
     * The lateinit preference fields below are assigned only in bindPreferences. Reading one
     * before that call throws.
     */
    private lateinit var infoNotification: Preference
    private lateinit var infoRegion: Preference
    private lateinit var infoVersion: Preference
    private lateinit var infoClientVersion: Preference
    private lateinit var infoMpsVersion: Preference
    private lateinit var infoDeviceId: Preference
    private lateinit var developerMode: Preference
    private lateinit var userGuidance: Preference

    /**
     * Debuginformation
     */
    private lateinit var categoryDebugInformation: CustomPreferenceCategory
    private lateinit var infoIsAdmin: Preference
    private lateinit var debugInfoServer: Preference
    private lateinit var reset: Preference
    private lateinit var apaLogo: Preference
    private lateinit var debugInfoShowBlocks: SwitchPreferenceCompat
    private lateinit var debugInfoShowIdsVersion: SwitchPreferenceCompat

    /**
     * Display
     */
    private lateinit var categoryDisplay: CustomPreferenceCategory
    private lateinit var useAccessibilityMode: SwitchPreferenceCompat
    private lateinit var viewerHeightOptimized: SwitchPreferenceCompat
    private lateinit var viewerPreferredReader: SwitchPreferenceCompat
    private lateinit var lockArticleReader: SwitchPreferenceCompat
    private lateinit var disableScreenLockInReader: SwitchPreferenceCompat

    /**
     * Privacy
     */
    private lateinit var categoryPrivacy: CustomPreferenceCategory
    private lateinit var statisticsFirebaseAnalyticsTracking: SwitchPreferenceCompat
    private lateinit var statisticsMappTracking: SwitchPreferenceCompat
    private lateinit var statisticsCXenseTracking: SwitchPreferenceCompat
    private lateinit var statisticsOewaTracking: SwitchPreferenceCompat
    private lateinit var statisticsMpsAnalyticsTracking: SwitchPreferenceCompat
    private lateinit var crashlyticsTracking: SwitchPreferenceCompat
    private lateinit var privacyInfo: Preference
    private lateinit var privacyInfoApa: Preference

    /**
     * Download warning
     */
    private lateinit var categoryDownloadWarning: CustomPreferenceCategory
    private lateinit var downloadWarning: SwitchPreferenceCompat
    private lateinit var downloadWarningSize: NumberPickerDialogPreference

    /**
     * subscription
     */
    private lateinit var categorySubscription: CustomPreferenceCategory
    private lateinit var subscriptionRenew: Preference
    private lateinit var manageAbo: Preference
    private lateinit var bookmarkSync: SwitchPreferenceCompat

    /**
     * Automatic deletion
     */
    private lateinit var deletion: SwitchPreferenceCompat
    private lateinit var deletionNumber: NumberPickerDialogPreference

    /**
     * Dependency Injection
     */
    private val configComponents = HashMap<Long, ConfigPersistentComponent>()
    /**
     * Counter for new component ids. getAndIncrement hands out 0, 1, 2 and so on.
     */
    private val nextComponentId = AtomicLong(0)
    /**
     * Bundle key that carries configComponentId across recreation.
     */
    private val fragmentIdKey = "KEY_FRAGMENT_ID"

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var mPreferenceFragmentPresenter: PreferenceFragmentPresenter

    @Inject
    lateinit var mPreferencesHelper: AppPreferences

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var mUrlHelper: UrlHandler

    @Inject
    lateinit var mLoginHelper: AboLoginManager

    /**
     * Configuration flags read from this helper decide which entries initDefaultValues keeps and
     * which it removes from the screen.
     */
    @Inject
    lateinit var mAssetsHelper: AppConfig

    @Inject
    lateinit var mRxStringMessageBus: MessageBus

    @Inject
    lateinit var mBillingManager: BillingManager

    @Inject
    lateinit var mStatisticManager: StatisticsManager

    /**
     * Device record read from bookmark storage in onCreate. Its client version and id are shown in
     * the information category.
     */
    private lateinit var mDevice: Device

    /**
     * Order matters here. super.onCreate inflates the preference XML through onCreatePreferences,
     * so bindPreferences can find the entries. Injection must come before the helpers are used.
     * Listeners are bound before defaults are set, so setting isChecked later does not trigger
     * side effects, because setChecked does not call change listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("Preferences -> onCreate")

        // Create the component
        configComponentId = if (savedInstanceState != null) {
            // A restored fragment reuses the id it saved, so the lookup below can find an existing
            // component under that id.
            savedInstanceState.getLong(fragmentIdKey)
        } else {
            // A fresh fragment takes the next id from the counter.
            nextComponentId.getAndIncrement()
        }

        val configPersistentComponent: ConfigPersistentComponent
        // The component is created once per id. Later lookups under the same id return the
        // instance already in the map.
        if (!configComponents.containsKey(configComponentId)) {
            Logger.info("Creating new ConfigPersistentComponent id=%d", configComponentId)
            configPersistentComponent =
                APAWlApp.getApp(activity).appComponent.fragmentInjectorFactory()
            configComponents[configComponentId] = configPersistentComponent
        } else {
            Logger.info("Reusing ConfigPersistentComponent id=%d", configComponentId)
            configPersistentComponent = configComponents[configComponentId]!!
        }

        // Builds the per-fragment injector from the shared component. FragmentModule receives this
        // fragment.
        val fragmentComponent = configPersistentComponent.createFragmentInjector(FragmentModule(this))
        mCompositeDisposable = io.reactivex.disposables.CompositeDisposable()

        // Fills the @Inject fields. Every helper used below depends on this call having run.
        fragmentComponent.injectPreferenceFragment(this)
        mPreferenceFragmentPresenter.attachView(this) // set Fragment as MVP interface
        // Read once here. The info summaries in initDefaultValues use this snapshot.
        mDevice = mDataManager.bookmarkStorage.device

        bindPreferences()
        bindListeners()
        initDefaultValues()
    }

    /**
     * Inflates R.xml.preferences under rootKey. The keys looked up in bindPreferences must exist
     * in that XML, or the !! there throws.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        Logger.info("Preferences -> onCreatePreferences")
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onDestroy() {
        // During a configuration change the component entry is kept, so the recreated fragment can
        // reuse it by its saved id.
        if (!requireActivity().isChangingConfigurations) {
            Logger.info("Preferences -> Clearing ConfigPersistentComponent id=%d", configComponentId)
            configComponents.remove(configComponentId)
        }
        // Disposing ends any privacy URL lookup still running, so its subscriber cannot touch a
        // dead activity.
        mCompositeDisposable.dispose()
        mPreferenceFragmentPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Number picker preferences get the custom dialog. Any other dialog preference falls back to
     * the library default.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        val dialogFragment = if (preference is NumberPickerDialogPreference) {
            NumberPickerPreferenceDialog.newInstance(preference.key)
        } else {
            null
        }

        if (dialogFragment != null) {
            // The dialog finds this fragment through its target fragment, and the preference
            // through the key passed to newInstance.
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(
                requireFragmentManager(),
                "androidx.preferenc.PreferenceFragment.DIALOG"
            )
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the open-preferences event each time the screen resumes, not only on first
        // creation.
        mStatisticManager.logEventWithActivity(TrackingEvent.OpenPreferences, activity)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.info(
            "Preferences -> onSaveInstanceState %s",
            PreferenceFragment::class.java.simpleName
        )
        // Persists the component id that onCreate reads back with the same key.
        outState.putLong(fragmentIdKey, configComponentId)
    }

    override fun onStart() {
        super.onStart()
        // Sets the activity title each time the fragment starts, since other screens may have
        // changed it.
        requireActivity().setTitle(R.string.prefs_title)
    }

    /**
     * Each message callback maps to a MessageHelper snackbar variant. Only the variants differ.
     */
    override fun showErrorMessage(message: String) = MessageHelper.showSnackbarWithOk(requireActivity(), message)

    /**
     * Returns null once the fragment is detached, because it passes activity through unchecked.
     */
    override fun getContext3(): Context? = activity

    override fun showSnackbar(message: String) = MessageHelper.showSnackbarWithOk(requireActivity(), message)

    override fun showMessageRes(resId: Int) = MessageHelper.showSnackbarResource(requireActivity(), resId)

    override fun showProgress() {}

    /**
     * Despite its name, this shows a snackbar, not a toast.
     */
    override fun showToast2(message: String) = MessageHelper.showSnackbarText(requireActivity(), message)

    override fun hideProgress() {}

    override fun showSnackbarRes(id: Int) = MessageHelper.showSnackbarResWithOk(requireActivity(), id)

    /**
     * Attaches every change and click listener. A change listener that returns true lets the
     * library store the new value, and false rejects it. Some listeners call other listeners, so
     * their effects chain.
     */
    @SuppressLint("RestrictedApi")
    private fun bindListeners() {
        // Turning accessibility mode on hides the three viewer switches, and turning it off shows
        // them again. useNever stores the inverse of the switch, and the dialog flag is reset to
        // show again.
        useAccessibilityMode.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: switchUseAccessibilityMode: $newValue")
                val enabled: Boolean = newValue as Boolean
                mPreferencesHelper.setAccessibilityModeDialogShowAgain(true)
                mPreferencesHelper.setAccessibilityModeUseNever(!enabled)
                viewerHeightOptimized.isVisible = !enabled
                viewerPreferredReader.isVisible = !enabled
                lockArticleReader.isVisible = !enabled
                true
            }
        viewerHeightOptimized.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: switchViewerHeightOptimized: $newValue")
                mPreferencesHelper.setEpaperLandscapeScaleToWidth(newValue as Boolean)
                true
            }
        viewerPreferredReader.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: viewerPreferredReader: $newValue")
                // Checked means the HTML viewer and unchecked means the PDF viewer.
                if ((newValue as Boolean)) {
                    mPreferencesHelper.setPreferredViewerType(mPreferencesHelper.htmlViewerKey)
                    // Enabling the preferred reader forces lockArticleReader's logic off.
                    // callChangeListener runs that listener, which stores
                    // setLockHtmlOpening(false), but it does not change that switch's checked
                    // state. The switch is then disabled.
                    lockArticleReader.callChangeListener(false)
                    lockArticleReader.isEnabled = false
                } else {
                    mPreferencesHelper.setPreferredViewerType(mPreferencesHelper.pdfViewerKey)
                    lockArticleReader.isEnabled = true
                }
                true
            }

        disableScreenLockInReader.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: disableScreenLockInReader: $newValue")
                mPreferencesHelper.setDisableScreenLockInReader((newValue as Boolean))
                true
            }

        lockArticleReader.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: lockArticleReader: $newValue")
                // Mirror of the preferred-reader listener. Checking lock runs the preferred-reader
                // listener with false, which stores the PDF viewer key and re-enables
                // lockArticleReader. The preferred-reader switch is then disabled, so at most one
                // of the two stays enabled.
                if ((newValue as Boolean)) {
                    mPreferencesHelper.setLockHtmlOpening((true))
                    viewerPreferredReader.callChangeListener(false)
                    viewerPreferredReader.isEnabled =
                        false // lockArticleReader works like viewerPreferredReader
                } else {
                    mPreferencesHelper.setLockHtmlOpening(false)
                    viewerPreferredReader.isEnabled = true
                }
                true
            }
        // Replays the listener of whichever switch is checked at bind time, so the other switch
        // starts out disabled. If both are checked, the preferred reader wins.
        if (viewerPreferredReader.isChecked || lockArticleReader.isChecked) {
            if (viewerPreferredReader.isChecked) {
                viewerPreferredReader.callChangeListener(true)
            } else {
                lockArticleReader.callChangeListener(true)
            }
        }

        // Loads the privacy URL on the io scheduler and opens it on the main thread. A null or
        // empty result opens nothing. The subscription is tracked for disposal in onDestroy.
        privacyInfo.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                mCompositeDisposable.add(mUrlHelper
                    .privacyUrl
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe { privacyUrl: String? ->
                        if (privacyUrl != null && privacyUrl.length > 0) mUrlHelper.openExternalUrl(
                            requireActivity(),
                            privacyUrl
                        )
                    })
                // Returning false reports the click as not handled, so the library's default click
                // handling still runs.
                false
            }
        privacyInfoApa.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                val privacyUrl: String = mUrlHelper.apaPrivacyUrl
                // An empty URL string opens nothing.
                if (privacyUrl.length > 0) mUrlHelper.openExternalUrl(requireActivity(), privacyUrl)
                false
            }

        // Each analytics switch below follows the same three steps. It stores the flag, then
        // queues a consent record under a fixed key through enqueueDsgvoPermission. Firebase
        // Analytics is also switched at once, with no restart needed.
        statisticsFirebaseAnalyticsTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: statisticsFirebaseAnalyticsTracking: " + newValue)
                val wasActive = newValue as Boolean
                mPreferencesHelper.setFirebaseLoggingEnabled(wasActive)
                mStatisticManager.enqueueDsgvoPermission(
                    "statistics_firebase_enabled",
                    wasActive
                )
                FirebaseAnalytics.getInstance(requireActivity()).setAnalyticsCollectionEnabled(wasActive)
                true
            }

        statisticsMappTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: statisticsMappTracking: " + newValue)
                val wasActive = newValue as Boolean
                mPreferencesHelper.setMappLoggingEnabled(wasActive)
                mStatisticManager.enqueueDsgvoPermission("statistics_mapp_enabled", wasActive)
                true
            }

        statisticsCXenseTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any ->
                Logger.debug("preferences: statisticsCXenseTracking: %s", newValue.toString())
                mPreferencesHelper.setCxenseLoggingEnabled((newValue as Boolean))
                mStatisticManager.enqueueDsgvoPermission(
                    "statistics_cxense_enabled",
                    newValue
                )
                true
            }

        statisticsOewaTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: statisticsOewaTracking: $newValue")
                mPreferencesHelper.setOewaLoggingEnabled((newValue as Boolean))
                mStatisticManager.enqueueDsgvoPermission(
                    "statistics_oewa_enabled",
                    newValue
                )
                true
            }

        statisticsMpsAnalyticsTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: statisticsMpsAnalyticsTracking: $newValue")
                mPreferencesHelper.setMpsAnalyticsLoggingEnabled((newValue as Boolean))
                mStatisticManager.enqueueDsgvoPermission(
                    "statistics_mpsanalytics_enabled",
                    newValue
                )
                true
            }

        // Crashlytics is handled asymmetrically. Turning it on takes effect immediately. Turning
        // it off asks for a restart first.
        crashlyticsTracking.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: crashlyticsTrackingEnabled: $newValue")
                if ((newValue as Boolean)) {
                    mStatisticManager.enqueueDsgvoPermission(
                        "crashlytics_enabled",
                        newValue
                    )
                    mPreferencesHelper.setCrashlyticsLoggingEnabled(newValue)
                    // Collection is only enabled when Firebase is already initialized. Otherwise
                    // only the stored flag changes.
                    if (AppUtils.isFirebaseInitialized(requireActivity())) {
                        FirebaseCrashlytics.getInstance()
                            .setCrashlyticsCollectionEnabled((true))
                    }
                } else {
                    // The off value is stored before the dialog appears. Cancel writes true back
                    // and re-syncs the switch from storage. Restart records consent and then
                    // restarts the app.
                    mPreferencesHelper.setCrashlyticsLoggingEnabled(newValue)
                    AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setMessage(R.string.dialog_dsgvo_restart)
                        .setNegativeButton(
                            R.string.cancel
                        ) { dialog: DialogInterface?, whichButton: Int ->
                            mPreferencesHelper.setCrashlyticsLoggingEnabled(true)
                            // revert switch settings
                            crashlyticsTracking.isChecked =
                                mPreferencesHelper.isCrashlyticsLoggingEnabled
                        }
                        .setPositiveButton(
                            R.string.restart
                        ) { dialog: DialogInterface?, whichButton: Int ->
                            mStatisticManager.enqueueDsgvoPermission(
                                "crashlytics_enabled",
                                newValue
                            )
                            restartApp()
                        }
                        .show()
                }
                true
            }

        // The size picker exists in the category only while the warning is on, so toggling adds or
        // removes it.
        downloadWarning.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: downloadWarning: $newValue")
                if ((newValue as Boolean)) {
                    mPreferencesHelper.setDownloadSizeOption((true))
                    categoryDownloadWarning.addPreference(downloadWarningSize)
                } else {
                    mPreferencesHelper.setDownloadSizeOption(false)
                    categoryDownloadWarning.removePreference(downloadWarningSize)
                }
                true
            }
        // Rejects the change when newValue is not an Int. The exception is caught, and returning
        // false keeps the old value.
        downloadWarningSize.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                try {
                    mPreferencesHelper.setDownloadSize((newValue as Int))
                    // The summary is read back from storage with the same argument 20 that
                    // initDefaultValues uses, so both summaries agree. It shows the size followed
                    // by the megabyte string.
                    downloadWarningSize.summary = mPreferencesHelper.getDownloadSize(20)
                        .toString() + " " + this.resources
                        .getString(R.string.filesize_megabyte)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@OnPreferenceChangeListener false
                }
                true
            }

        // Passes the activity to the billing manager to restore purchases to the backend. This
        // entry starts disabled and is enabled only once purchases are found.
        subscriptionRenew.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                mBillingManager.restoreSubscriptionsToBackend(requireActivity())
                true
            }

        // Opens the subscriptions page. setPackage limits the intent to the Play Store app.
        manageAbo.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                intent.setPackage("com.android.vending")
                startActivity(intent)
                true
            }

        bookmarkSync.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                Logger.debug("preferences: bookmarkSync: $newValue")
                mPreferencesHelper.setBookmarksSyncEnabledByUser((newValue as Boolean))
                true
            }

        // Resets every user-guidance flag to show again and zeroes the HTML reader timestamp, so
        // all hints reappear. A snackbar confirms the reset.
        userGuidance.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                mPreferencesHelper.setUserGuidanceShowSecondaryMenu((true))
                mPreferencesHelper.setUserGuidanceShowArchiveDatePicker((true))
                mPreferencesHelper.setUserGuidanceShowPdfReaderGestures((true))
                mPreferencesHelper.setUserGuidanceShowHtmlReaderIcons((true))
                mPreferencesHelper.setUserGuidanceHtmlReaderLastTimestamp(0)
                MessageHelper.showSnackbarResource(
                    activity,
                    R.string.prefs_category_userguidance_reset
                )
                true
            }

        // The extras cover both the older package and uid keys and the EXTRA_APP_PACKAGE key,
        // because the notification settings screen reads different extras on different Android
        // versions.
        infoNotification.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", requireActivity().packageName)
                intent.putExtra(
                    "app_uid",
                    requireActivity().applicationInfo.uid
                )
                intent.putExtra(
                    "android.provider.extra.APP_PACKAGE",
                    requireActivity().packageName
                )
                startActivity(intent)
                true
            }
        /**
         * SHOW BLOCKS AND IDS AND VERSION
         */
        debugInfoShowBlocks.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any ->
                Logger.debug("preferences: showBlocks: %s", newValue.toString())
                mPreferencesHelper.setSettingsShowBlocksOnEreader((newValue as Boolean))
                true
            }


        // Besides storing the flag, this posts a refresh message on the bus so issue views redraw
        // with or without IDs and versions.
        debugInfoShowIdsVersion.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any ->
                Logger.debug("preferences: showIdsVersion: %s", newValue.toString())
                mPreferencesHelper.setSettingsShowIdsVersion((newValue as Boolean))
                mRxStringMessageBus.send(MessageBus.MESSAGE_REFRESH_ISSUEVIEWHOLDER)
                true
            }

        /**
         * DEVELOPER MODE
         */
        var developerModeClickCount = 0
        // Unlock counter, kept in a local that the lambda captures. On the seventh tap the count
        // exceeds 6, the password dialog opens, and the count resets to 0. Once developer mode is
        // on, taps only show a toast.
        infoVersion.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (!mPreferencesHelper.isDeveloperMode) {
                    developerModeClickCount++
                    if (developerModeClickCount > 6) {
                        // context!! throws if the fragment is detached at the time of the tap.
                        val context: Context = context!!
                        showDeveloperPasswordDialog(context)
                        developerModeClickCount = 0
                    }
                } else {
                    Toast.makeText(
                        context,
                        "Developer Modus bereits aktiviert",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                true
            }

        // The positive button turns developer mode off, hides this entry and refreshes its title.
        // Both buttons show the same restart-needed toast.
        developerMode.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference ->
                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(
                    this.resources.getString(R.string.dialog_dsgvo_restart)
                )
                builder
                    .setPositiveButton(
                        this.resources.getString(R.string.restart)
                    ) { dialog: DialogInterface?, which: Int ->
                        mPreferencesHelper.setDeveloperMode(false)
                        developerMode.isVisible = false
                        updateDeveloperModeTitle()
                        Toast.makeText(
                            context,
                            "App muss neu gestartet werden, damit Änderungen aktiv werden.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    .setNegativeButton(
                        R.string.cancel
                    ) { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        Toast.makeText(
                            context,
                            "App muss neu gestartet werden, damit Änderungen aktiv werden.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                builder.show()
                true
            }

        deletion.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any ->
                Logger.debug("preferences: automaticdelete enabled: $newValue")
                // Compares the string form with "true", so any value other than Boolean true
                // counts as off.
                if (newValue.toString() == "true") {
                    mPreferencesHelper.setAutomaticDeletionEnabled(true)
                    // requireActivity throws when the fragment is detached, so the activity check
                    // skips scheduling in that case.
                    if (activity != null) {
                        // REPLACE keeps a single periodic schedule under this unique name, even if
                        // the switch is turned on several times.
                        WorkManager.getInstance(requireActivity())
                            .enqueueUniquePeriodicWork(
                                "StartAutomaticDeletionWorker",
                                ExistingPeriodicWorkPolicy.REPLACE,
                                StartAutomaticDeletionWorker.createPeriodicRequest()
                            )
                    }
                } else {
                    mPreferencesHelper.setAutomaticDeletionEnabled(false)
                    if (activity != null) {
                        // Cancels by tag, using the same string as the unique work name above.
                        WorkManager.getInstance(requireActivity())
                            .cancelAllWorkByTag("StartAutomaticDeletionWorker")
                    }
                }
                true
            }

        // A non-Int value throws on the cast. The catch returns false, so the stored issue count
        // stays unchanged.
        deletionNumber.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                try {
                    Logger.debug("preferences: automaticdelete number of issues: $newValue")
                    mPreferencesHelper.setAutomaticDeletionNumber((newValue as Int))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@OnPreferenceChangeListener false
                }
                true
            }
    }

    /**
     * Builds the unlock dialog with a masked text field. Only the OK button checks the input. A
     * match turns developer mode on, shows this entry and updates its title.
     */
    private fun showDeveloperPasswordDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        val passwordField = EditText(context)
        // Combining the text class with the password variation makes the field show dots instead
        // of characters.
        passwordField.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // The field is wrapped in a FrameLayout so it can have side margins. The margins are in
        // pixels, not dp.
        val container = FrameLayout(requireActivity())
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = 50
        params.rightMargin = 50
        passwordField.layoutParams = params
        container.addView(passwordField)
        builder.setView(container)
        builder.setTitle(this.resources.getString(R.string.prefs_developer_mode_title))
        builder.setMessage(
            this.resources.getString(R.string.prefs_developer_mode_password)
        )
        // Compares the typed text with a fixed string. An empty field and a wrong entry each get
        // their own toast.
        builder.setPositiveButton(
            R.string.ok
        ) { dialog: DialogInterface, which: Int ->
            if (passwordField.text.toString() == "<DEVELOPER_MODE_PASSWORD>") {
                Toast.makeText(
                    context,
                    "Developer Modus eingeschaltet. Um Logging zu aktivieren, App neu starten.",
                    Toast.LENGTH_LONG
                ).show()
                mPreferencesHelper.setDeveloperMode((true))
                developerMode.isVisible = true
                updateDeveloperModeTitle()
                dialog.dismiss()
            } else if (passwordField.text.toString().isEmpty()) {
                Toast.makeText(
                    context,
                    "Tippen Sie ein Passwort ein",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context,
                    "Falsches Passwort!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Fills every entry from stored values and removes what the configuration disables. It runs
     * after bindListeners, and setting isChecked here does not fire those listeners.
     */
    private fun initDefaultValues() {
        // Tracks whether the Display category has anything worth keeping. Each branch that keeps
        // an entry clears the flag. Example: accessibility off, a smartphone without two-page
        // landscape, the preferred viewer off and the lock hidden leave it true, so the whole
        // category is removed.
        var removeCategory = true
        // Prefs-Category Ansicht
        if (mAssetsHelper.isAccessibilityMode() && mDeviceHelper.isScreenReaderActive(context)
        ) {
            // Accessibility mode is offered only when the config enables it and a screen reader is
            // running. Otherwise the switch is hidden.
            removeCategory = false
            val isAccessibilityModeSettingByUser =
                mPreferencesHelper.isAccessibilityModeActive
            useAccessibilityMode.isChecked = isAccessibilityModeSettingByUser
            viewerHeightOptimized.isVisible = (!isAccessibilityModeSettingByUser)
            viewerPreferredReader.setVisible(!isAccessibilityModeSettingByUser)
            lockArticleReader.setVisible(!isAccessibilityModeSettingByUser)
        } else {
            useAccessibilityMode.isVisible = (false)
        }
        // EPaperLandscapeScaleToWidth
        if (mDeviceHelper.isSmartPhone && !mAssetsHelper.isEpaperTwoPagesOnPhoneLandscape) {
            // On phones the height option exists only when the config allows two pages in
            // landscape.
            categoryDisplay.removePreference(viewerHeightOptimized)
        } else {
            removeCategory = false
            val epaperLandscapeScaleToWidth = mPreferencesHelper.isEpaperLandscapeScaleToWidth(
                mAssetsHelper.isEpaperLandscapeScaleToWidth
            )
            viewerHeightOptimized.isChecked = epaperLandscapeScaleToWidth
        }
        // preferred viewer
        if (mAssetsHelper.isPreferredViewerEnabled) {
            // If the stored type matches neither key, the switch keeps its inflated state.
            removeCategory = false
            // a checked switch means the HTML viewer, an unchecked one the PDF viewer
            if (mPreferencesHelper
                    .getPreferredViewerType(mAssetsHelper.isPreferredViewerEnabled) == mPreferencesHelper
                    .pdfViewerKey
            ) {
                viewerPreferredReader.isChecked = false
            } else if (mPreferencesHelper
                    .getPreferredViewerType(mAssetsHelper.isPreferredViewerEnabled) == mPreferencesHelper
                    .htmlViewerKey
            ) {
                viewerPreferredReader.isChecked = true
            }
        } else {
            categoryDisplay.removePreference(viewerPreferredReader)
        }
        // lock ArticleReader
        if (!mAssetsHelper.isSettingsShowLockArticleReader) {
            // When the lock switch is removed, the listener chain still refers to the field, but
            // the entry no longer appears on screen.
            categoryDisplay.removePreference(lockArticleReader)
        } else {
            removeCategory = false
            lockArticleReader.isChecked = mPreferencesHelper.isLockHtmlOpening
        }
        // disable ScreenLock in Reader
        disableScreenLockInReader.isChecked = mPreferencesHelper.isScreenLockDisabledInReader
        // Only the Display category is removed as a whole. The screen-lock switch above is set
        // either way.
        if (removeCategory) {
            preferenceScreen.removePreference(categoryDisplay)
        }
        // Prefs-Category Privacy
        if (mAssetsHelper.isLoggingFirebaseAnalyticsActive) {
            statisticsFirebaseAnalyticsTracking.isChecked =
                mPreferencesHelper.isFirebaseLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsFirebaseAnalyticsTracking)
        }
        if (mAssetsHelper.isLoggingMappActive) {
            statisticsMappTracking.isChecked = mPreferencesHelper.isMappLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsMappTracking)
        }
        if (mAssetsHelper.isLoggingCxenseActive) {
            statisticsCXenseTracking.isChecked = mPreferencesHelper.isCxenseLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsCXenseTracking)
        }
        // When this tracker is active, its checked state is set even if the hide flag then removes
        // the switch from the group.
        if (mAssetsHelper.isLoggingOewaActive) {
            statisticsOewaTracking.isChecked = mPreferencesHelper.isOewaLoggingEnabled
            val hideOewaSwitchInPrivacyGroup =
                mAssetsHelper.isSettingsHideOewaSwitchInPrivacyGroup
            if (hideOewaSwitchInPrivacyGroup) {
                categoryPrivacy.removePreference(statisticsOewaTracking)
            }
        } else {
            categoryPrivacy.removePreference(statisticsOewaTracking)
        }
        if (mAssetsHelper.isLoggingMpsAnalyticsActive) {
            statisticsMpsAnalyticsTracking.isChecked =
                mPreferencesHelper.isMpsAnalyticsLoggingEnabled
        } else {
            categoryPrivacy.removePreference(statisticsMpsAnalyticsTracking)
        }
        if (!mAssetsHelper.isSettingsShowApaPrivacyPolicy) {
            categoryPrivacy.removePreference(privacyInfoApa)
        }

        // Always shown. Unlike the trackers above, it is not gated by a config flag.
        crashlyticsTracking.isChecked = mPreferencesHelper.isCrashlyticsLoggingEnabled

        // Prefs-Category downloadwarning
        downloadWarning.isChecked = mPreferencesHelper.isDownloadSizeOption
        // The picker value is set even when the picker is removed next, so re-adding it through
        // the warning switch shows the stored size.
        downloadWarningSize.value = mPreferencesHelper.getDownloadSize(20).toInt()
        if (!mPreferencesHelper.isDownloadSizeOption) {
            categoryDownloadWarning.removePreference(downloadWarningSize)
        } else {
            downloadWarningSize.summary = mPreferencesHelper.getDownloadSize(20)
                .toString() + " " + this.resources.getString(R.string.filesize_megabyte)
        }
        // Prefs-Category subscription
        // subscription restore abo
        if (!mAssetsHelper.isSettingsShowRestorePurchases) {
            categorySubscription.removePreference(subscriptionRenew)
        } else {
            // Starts disabled. The coroutine runs on the main dispatcher and enables the entry
            // only if the purchase query returns at least one purchase.
            subscriptionRenew.isEnabled = false
            // enabled again once existing purchases are found
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                if (mBillingManager.querySubscriptionPurchasesAsync().purchasesList.isNotEmpty()) {
                    subscriptionRenew.isEnabled = true
                }
            }
        }

        // The block below runs after this call and sets the same two properties, so its result is
        // the one that remains.
        if (mAssetsHelper.isLoginAvailable){
            updateBookmarkSyncState()
        }

        // Sync is usable only with the shelf shown and a stored username. Otherwise the switch
        // stays disabled and its checked state is left as is.
        if (mAssetsHelper.isMainNavShowShelf && mLoginHelper.getStoredUsername() != ""){
            bookmarkSync.isEnabled = true
            bookmarkSync.isChecked = mPreferencesHelper.isBookmarksSyncEnabledByUser
        } else{
            bookmarkSync.isEnabled = false
        }

        // info
        if (mAssetsHelper.isRegionsAvailable){
            val activeRegion = mDataManager.bookmarkStorage.selectedOrDefaultRegion
            // The summary takes the form name (shortcut) of the selected or default region.
            infoRegion.summary =
                activeRegion?.name.toString() + " (" + activeRegion?.shortCut + ")"
        } else {
            categoryInformation.removePreference(infoRegion)
        }


        // The summary takes the form Version: name (code).
        this.infoVersion.summary =
            "Version: " + AppUtils.getVersionName(context) + " (" + AppUtils.getVersionCode(
                context
            ) + ")"
        this.infoClientVersion.summary = mDevice.clientVersion.toString() + ""
        this.infoClientVersion.isSelectable = false
        this.infoMpsVersion.summary = mAssetsHelper.appVersion.toString() + ""
        this.infoMpsVersion.isSelectable = false
        this.infoDeviceId.summary = mDevice.id.toString() + ""
        if (mDeviceHelper.isAdminDevice) {
            this.infoIsAdmin.setSummary(R.string.yes)
        } else {
            this.infoIsAdmin.setSummary(R.string.no)
        }

        // Admin devices and developer mode make the version entry selectable.
        if (mDeviceHelper.isAdminDevice || mPreferencesHelper.isDeveloperMode) {
            infoVersion.isSelectable = true
        }

        // Prefs-Category Debug Information
        if (mDeviceHelper.isAdminDevice || APAWlApp.isMpsDevVersion() || mPreferencesHelper
                .isDeveloperMode
        ) {
            // Classifies the server string by substring checks. A test marker gives TEST, a
            // development marker gives ENTW, and anything else gives PROD.
            if ("https://reader.news-platform.example".contains("api-test.news-platform.example")) {
                debugInfoServer.summary = "TEST"
            } else if ("https://reader.news-platform.example".contains("entw") || "https://reader.news-platform.example".contains("es1.cs")
            ) {
                debugInfoServer.summary = "ENTW"
            } else {
                debugInfoServer.summary = "PROD"
            }
            // Reset is wired only inside this branch. Yes clears every stored preference, and No
            // does nothing.
            reset.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference: Preference? ->
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(R.string.prefs_dialog_reset_title)
                    builder.setMessage(R.string.prefs_dialog_reset_message)
                    builder.setPositiveButton(
                        R.string.yes,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                            mPreferencesHelper.clearAll()
                        })
                    builder.setNegativeButton(
                        R.string.no,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->  })
                    builder.show()
                    true
                }
        } else {
            preferenceScreen.removePreference(categoryDebugInformation)
        }
        // Hides the powered-by logo unless the config enables it.
        if (!mAssetsHelper.isSettingsShowPoweredBy) {
            preferenceScreen.removePreference(apaLogo)
        }

        updateDeveloperModeTitle()
        // The entry is visible only while developer mode is stored as on.
        if (mPreferencesHelper.isDeveloperMode) {
            developerMode.isVisible = true
        }else{
            developerMode.isVisible = false
        }

        // Restores the automatic deletion values last, after everything else is set.
        deletionNumber.value = mPreferencesHelper.automaticDeletionNumber
        deletion.isChecked = mPreferencesHelper.isAutomaticDeletionEnabled
    }

    /**
     * Picks the on or off title and summary strings from the stored flag. It is called after every
     * change to developer mode so the label matches.
     */
    private fun updateDeveloperModeTitle() {
        val developerMode = mPreferencesHelper.isDeveloperMode
        if (developerMode) {
            this.developerMode.title = this.resources.getString(R.string.prefs_developer_mode_on)
            this.developerMode.summary = this.resources.getString(R.string.prefs_developer_mode_on_subscription)
        } else {
            this.developerMode.title = this.resources.getString(R.string.prefs_developer_mode_off)
            this.developerMode.summary = this.resources.getString(R.string.prefs_developer_mode_off_subscription)
        }
    }

    private fun updateBookmarkSyncState(){
        val showShelf = mAssetsHelper.isMainNavShowShelf
        // isNullOrEmpty treats a missing username and an empty one alike, and both disable sync.
        if (showShelf && !StringUtils.isNullOrEmpty(mLoginHelper.getStoredUsername())) {
            bookmarkSync.isEnabled = true
            bookmarkSync.isChecked = mPreferencesHelper.isBookmarksSyncEnabledByUser
        } else {
            bookmarkSync.isEnabled = false
        }
    }

    /**
     * Looks up each entry by the key from its string resource. Each !! throws if the inflated XML
     * lacks that key, so keys and XML must stay in step.
     */
    private fun bindPreferences() {
        categoryDisplay = findPreference(getString(R.string.prefs_category_display))!!
        useAccessibilityMode = findPreference(getString(R.string.prefs_category_display_use_accessibility_mode))!!
        viewerHeightOptimized = findPreference(getString(R.string.prefs_category_display_height_optimized))!!
        viewerPreferredReader = findPreference(getString(R.string.prefs_category_display_preferredviewer))!!
        lockArticleReader = findPreference(getString(R.string.prefs_category_display_lockhtml))!!
        disableScreenLockInReader = findPreference(getString(R.string.prefs_category_display_lockscreen))!!
        categoryPrivacy = findPreference(getString(R.string.prefs_category_privacy))!!
        statisticsFirebaseAnalyticsTracking = findPreference(getString(R.string.prefs_category_privacy_firebase_switch))!!
        statisticsMappTracking = findPreference(getString(R.string.prefs_category_privacy_mapp_switch))!!
        statisticsCXenseTracking = findPreference(getString(R.string.prefs_category_privacy_cxense_switch))!!
        statisticsOewaTracking = findPreference(getString(R.string.prefs_category_privacy_oewa_switch))!!
        statisticsMpsAnalyticsTracking = findPreference(getString(R.string.prefs_category_privacy_mps_analytics_switch))!!
        crashlyticsTracking = findPreference(getString(R.string.prefs_category_privacy_crashlytics_switch))!!
        privacyInfo = findPreference(getString(R.string.prefs_category_privacy_info))!!
        privacyInfoApa = findPreference(getString(R.string.prefs_apaprivacy))!!
        categoryDownloadWarning = findPreference(getString(R.string.prefs_category_downloadwarning))!!
        downloadWarning = findPreference(getString(R.string.prefs_category_downloadwarning_switch))!!
        downloadWarningSize = findPreference(getString(R.string.prefs_category_downloadwarning_size))!!
        categorySubscription = findPreference(getString(R.string.prefs_category_subscription))!!
        bookmarkSync = findPreference(getString(R.string.prefs_category_subscription_bookmarksync_explanation))!!
        subscriptionRenew = findPreference(getString(R.string.prefs_category_subscription_renew))!!
        manageAbo = findPreference(getString(R.string.prefs_category_subscription_manage_abo))!!
        val automaticDeleteCategory: CustomPreferenceCategory =  findPreference(getString(R.string.prefs_category_automatic_delete_title))!!
        deletion = findPreference(getString(R.string.prefs_category_automatic_delete_switch))!!
        deletionNumber = findPreference(getString(R.string.prefs_category_automatic_delete_issuecount))!!
        categoryInformation = findPreference(getString(R.string.prefs_category_information))!!
        infoNotification = findPreference(getString(R.string.prefs_category_information_push_title))!!
        userGuidance = findPreference(getString(R.string.prefs_category_userguidance))!!
        infoDeviceId = findPreference(getString(R.string.prefs_category_information_deviceid))!!
        infoRegion = findPreference(getString(R.string.prefs_category_information_region))!!
        infoVersion = findPreference(getString(R.string.prefs_category_information_version))!!
        infoClientVersion = findPreference(getString(R.string.prefs_category_information_clientversion))!!
        infoMpsVersion = findPreference(getString(R.string.prefs_category_information_mpsversion))!!
        developerMode = findPreference(getString(R.string.prefs_developer_mode))!!
        categoryDebugInformation = findPreference(getString(R.string.prefs_category_debuginformation))!!
        debugInfoServer = findPreference(getString(R.string.prefs_category_debuginformation_server))!!
        debugInfoShowBlocks = findPreference(getString(R.string.prefs_category_debuginformation_showblocks))!!
        debugInfoShowIdsVersion = findPreference(getString(R.string.prefs_category_debuginformation_showIdsVersion))!!
        infoIsAdmin = findPreference(getString(R.string.prefs_category_information_isadmin))!!
        reset = findPreference(getString(R.string.prefs_reset))!!
        apaLogo = findPreference(getString(R.string.prefs_apalogo))!!
    }

    /**
     * Starts the splash screen in a new task, finishes the current activity, then ends the
     * process. The new start is issued before exit(0), which stops everything in this process.
     */
    private fun restartApp() {
        val intent = Intent(activity, SplashActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK puts the splash screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(intent)
        if (activity is Activity) {
            activity!!.finish()
        }
        Runtime.getRuntime().exit(0)
    }
}
