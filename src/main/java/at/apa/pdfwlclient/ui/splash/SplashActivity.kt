/*
 * Runs the start-up gate. It keeps the system splash screen up, reads deeplink, push or
 * fresh-start data from the launching intent, checks Play services, external storage and
 * connectivity, then drives device registration and init calls through the presenter before
 * handing off to the main screen or onboarding. Control moves through a chain of SplashView
 * callbacks, each of which answers with the next presenter call until onInitManagerComplete picks
 * the next activity. The splashHold flag keeps the splash visible and is cleared whenever a dialog
 * must be seen. The init flow can start from onCreate, from each network update, from the
 * no-connection dialog's retry, or after an invalid device is reset.
 */
package at.apa.pdfwlclient.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.remote.BookmarkSync
import at.apa.pdfwlclient.data.remote.ContentDownloader
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.config.AppConfig
import app.config.AppPreferences
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.ui.AppUtils
import app.ui.DeviceHelper
import app.ui.ViewHelper as ViewUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger2
import java.util.Date
import javax.inject.Inject
import splash.SplashPresenter
import splash.SplashView

class SplashActivity : BaseActivity(), SplashView {

    @Inject
    lateinit var splashPresenter: SplashPresenter

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var contentDownloader: ContentDownloader

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var statisticManager: StatisticsManager

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var dateHelper: DateHelper

    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var downloadFileManager: DownloadFileManager

    @Inject
    lateinit var bookmarkSyncHelper: BookmarkSync

    @Inject
    lateinit var loginHelper: AboLoginManager


    /**
     * Holds the one dialog currently shown; each new dialog goes through dismissDialog first, so
     * at most one is open, and onDestroy closes it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Taken from an ACTION_VIEW intent's data and forwarded to MainActivity or onboarding.
     */
    private var deeplinkUrl: String? = null
    /**
     * Push to hand to MainActivity, either read from a PUSH_ACTION extra or built from a
     * weblinkUrl extra.
     */
    private var pendingPush: Push? = null
    /**
     * Set only by updateNetworkState and checked in onCreate, so a network update that arrived
     * earlier still starts the init flow.
     */
    private var resumeCheck = false
    /**
     * Read by the splash screen's keep-on-screen condition; while true, the system splash stays
     * up.
     */
    private var splashHold = false
    /**
     * Defaults to true, so a start without the BUNDLE_FRESH_APPSTART extra counts as fresh; only a
     * bundle carrying false turns it into a resume.
     */
    private var freshAppStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splashScreen = installSplashScreen()
        setContentView(R.layout.activity_splashscreen)
        // Injection must come before attachView and before any use of the injected fields below.
        activityComponent.injectSplashActivity(this)
        // Set view
        splashPresenter.attachView(this)
        // get infos like "freshAppStart" from the intent
        onNewIntent(intent)

        // A fresh start holds the splash until something clears it, clears the push token and
        // sends start statistics; a resume shows the layout at once.
        if (freshAppStart) {
            splashHold = true
            splashPresenter.clearPushToken()
            sendStatistics()
        } else {
            splashHold = false
        }
        // The splash library polls this condition, so the splash goes away as soon as splashHold
        // turns false.
        splashScreen.setKeepOnScreenCondition {
            shouldKeepVisible()
        }
        /*
         * Reset Maintenance Variables here
         */
        preferencesHelper.lastMaintenanceCheckTimestamp = 0
        preferencesHelper.maintenanceEmergencyUrl = ""

        //reset values in preferences
        preferencesHelper.isAccessibilityDialogSessionFlag = false
        // Accessibility mode is reset to off only while its dialog's show-again flag is set;
        // otherwise the previous mode is kept.
        if (preferencesHelper.isAccessibilityModeDialogShowAgain) {
            preferencesHelper.isAccessibilityModeActive = false
        }

        // delete old legacy directories
        splashPresenter.deleteLegacyDirectories2()

        // Otherwise the flow waits for updateNetworkState, which starts it.
        if (resumeCheck) {
            startInitFlow()
        }
    }

    /**
     * Records lastStartApp, closes any open dialog so it does not outlive the window, and detaches
     * from the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        preferencesHelper.lastStartApp = Date().time
        dismissDialog()
        splashPresenter.detachView()
        splashHold = false
    }

    /**
     * The branches are exclusive and checked in order: view deeplink, explicit push, console
     * weblink extra, and only then the fresh-start flag. An intent with a deeplink or push
     * therefore leaves freshAppStart at its previous value, which is true on first creation.
     */
    override fun onNewIntent(intent: Intent) {
        Logger2.d("onNewIntent: %s", intent)
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (Intent.ACTION_VIEW == intent.action) {
            deeplinkUrl = intent.data.toString()
            Logger2.d("deeplink -> DeeplinkUri: %s", deeplinkUrl)
        } else if ("PUSH_ACTION" == intent.action) {
            if (bundle != null) {
                // A missing PUSHOBJECT extra leaves pendingPush null.
                pendingPush = bundle.getSerializable("PUSHOBJECT") as Push?
            }
            Logger2.d("push -> Push: %s", pendingPush)
        } /*
		 * If a FCM Notification comes in on a Weblink type, we can't get that notification from the
		 *  onMessageReceived because it's handled the Android internally while the app is in background.
		 */ else if (bundle != null && bundle.keySet().contains("weblinkUrl")) {
            val url = bundle.getString("weblinkUrl")
            Logger2.d(
                "App opened from a firebase console weblink push while app was in background or closed. Url to open: %s",
                url
            )
            // Create a Push object with the @url parameter. This will open the PushWeblinkNotification with the given url
            pendingPush = Push()
            pendingPush!!.pushType = "PUSHTYPE_WEBLINK"
            pendingPush!!.weblinkUrl = url
        } else if (bundle != null) {
            freshAppStart = bundle.getBoolean("BUNDLE_FRESH_APPSTART", true)
        }
        Logger2.d("SplashActivity - mFreshAppStart=%s", freshAppStart)
    }

    /**
     * Also called locally before each dialog, so the dialog is not covered by the splash.
     */
    override fun clearSplashHold() {
        splashHold = false
    }

    /**
     * Registration success and an already registered device both continue with patchDeviceCall.
     */
    override fun onRegistrationSuccess() {
        Logger2.d("onRegistrationSuccessful()")
        splashPresenter.patchDeviceCall()
    }

    /**
     * Answers an unregistered device by asking the presenter to register it.
     */
    override fun onDeviceNotRegistered2() {
        Logger2.d("onDeviceNotRegistered()")
        splashPresenter.registerDevice()
    }

    override fun onAlreadyRegistered() {
        Logger2.d("onDeviceAlreadyRegistered()")
        splashPresenter.patchDeviceCall()
    }

    /**
     * Once the device record is patched, the remaining init calls run; onInitManagerComplete
     * continues from there.
     */
    override fun onPatchDeviceSuccess() {
        Logger2.d("onPatchDeviceSuccessful()")
        splashPresenter.doAllNecessaryInitCalls2()
    }

    /**
     * Last step of the flow, reached as a SplashView callback or straight from startInitFlow when
     * offline with no dialog; it always ends in startNextActivityAndFinish.
     */
    override fun onInitManagerComplete() {
        Logger2.d("SplashActivity: onInitManagerComplete")
        // the device record's deviceLog (server side) may have switched the remote log on or off
        statisticManager.initRemoteLogWorker()
        if (freshAppStart) {
            // Set Firebase Custom Key if crashlytics logging is enabled and a device id is stored
            if (preferencesHelper.isCrashlyticsLoggingEnabled) {
                // Both checks are needed: without a stored id there is nothing to tag, and
                // Crashlytics can be used only once Firebase is initialized.
                if (deviceHelper.hasStoredDeviceId() && AppUtils.isFirebaseInitialized(this)) {
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "DeviceId",
                        deviceHelper.deviceId
                    )
                }
            }
            // Runs only on a fresh start, like the Crashlytics key above.
            splashPresenter.checkIssuesMarkedForDeletion()
        }
        startNextActivityAndFinish()
    }

    /**
     * Drops stored device ids and bookmark sync state, then reruns the flow from the start.
     */
    override fun onInvalidDevice() {
        Logger2.i("SplashActivity: onInvalidDevice")
        deviceHelper.removeAllDeviceIds()
        bookmarkSyncHelper.clearSyncState()
        startInitFlow()
    }

    /**
     * Runs on each network update while the activity is alive: a connection closes any open
     * dialog, and the flow restarts, so it can run several times.
     */
    override fun updateNetworkState(
        hasInternetConnection: Boolean,
        internetApiReachable: Boolean
    ) {
        super.updateNetworkState(hasInternetConnection, internetApiReachable)
        if (!isFinishing) {
            if (hasInternetConnection) {
                dismissDialog()
            }
            resumeCheck = true
            startInitFlow()
        }
    }

    /**
     * A manufacturer of "unknown" also counts as Genymotion; a null manufacturer does not.
     */
    private fun isGenymotion(buildManufacturer: String?): Boolean {
        return buildManufacturer != null && (buildManufacturer.contains("Genymotion") || "unknown" == buildManufacturer)
    }

    /**
     * Model-name checks; any match skips the Play services check in startInitFlow.
     */
    private fun isEmulator(buildModel: String): Boolean {
        return buildModel.endsWith("sdk") || "google_sdk" == buildModel || buildModel.contains("Emulator") || buildModel.contains(
            "Android SDK"
        )
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. On a user-resolvable error it shows Google's
     * error dialog, where both cancel and dismiss finish the activity, and lifts the splash hold
     * so the dialog is visible; on any other error it finishes at once.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                val errorDialog = googleAPI.getErrorDialog(
                    this, result,
                    PLAY_SERVICES_RESOLUTION_REQUEST,
                    { finish() }
                )
                errorDialog?.setOnDismissListener { finish() }
                errorDialog?.show()
                clearSplashHold()
            } else {
                Logger2.i("checkPlayServices: This device is not supported.")
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Returns whether a blocking dialog was shown. It appears only while the first start or the V6
     * migration is incomplete; after that, offline starts carry on without it.
     */
    private fun showNoConnectionDialog(): Boolean {
        var showNoConnectionDialog = false

        // show only when first app start not yet completed or migration is not yet completed
        if ((!preferencesHelper.isInitialAppStartCompleted || !preferencesHelper.isMigrationV6Finished) && !isFinishing) {
            val noConnectionMessage: String
            val builder = AlertDialog.Builder(
                this,
                R.style.AppCompatAlertDialogStyle
            )
            // Connected but not reachable points at the server; every other case gets the
            // no-internet text.
            noConnectionMessage = if (isInternetConnected && !isInternetReachable) {
                resources.getString(R.string.splashscreen_no_server_connection_and_first_start_dialog_text)
            } else {
                resources.getString(R.string.splashscreen_no_internet_connection_and_first_start_dialog_text)
            }
            // Not cancelable, so only the button closes it. The button reads the connection state
            // at tap time: unreachable finishes, connected and reachable retries startInitFlow,
            // reachable but not connected finishes.
            builder.setMessage(noConnectionMessage)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.ok
                ) { dialog, which ->
                    dialog.dismiss()
                    // when server not reachable -> finish the app
                    if (!isInternetReachable) {
                        finish()
                    } else if (isInternetConnected) {
                        startInitFlow()
                    } else {
                        finish()
                    }
                }
            // Replaces any earlier dialog, such as one left from a previous retry.
            dismissDialog()
            dialog = builder.create()
            if (dialog != null) {
                dialog!!.setMessage(noConnectionMessage)
            }
            if (dialog != null) {
                dialog!!.show()
            }
            clearSplashHold()
            showNoConnectionDialog = true
        }
        return showNoConnectionDialog
    }

    /**
     * Sent only on a fresh start: userLoggedIn is a boolean as text, and pushPermission is
     * "allowed" or "denied" from the system notification setting.
     */
    private fun sendStatistics() {
        statisticManager.propagateParameter(
            "userLoggedIn",
            loginHelper.hasStoredUsername().toString()
        )
        val pushNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        statisticManager.propagateParameter(
            "pushPermission", if (pushNotificationsEnabled)
                "allowed"
            else
                "denied"
        )

        // Start Screen
        statisticManager.logEventWithActivity(
            TrackingEvent.OpenStartScreen,
            this
        )
    }

    /**
     * Checks run in a fixed order, and each failure stops the flow: Play services (skipped on
     * emulators), mounted external storage, then connectivity. Device registration starts only
     * when connected and reachable.
     */
    private fun startInitFlow() {
        if (!isGenymotion(Build.MANUFACTURER)) {
            if (!isEmulator(Build.MODEL)) {
                // check google play services - without having the proper version we cannot do anything
                if (!checkPlayServices()) {
                    return
                }
            }
        }

        // check SD-Card
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            // Both OK and cancel finish the activity; the shown dialog is kept so dismissDialog
            // can close it.
            val builder2 =
                AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            builder2.setMessage(resources.getText(R.string.splashscreen_sd_card_not_available))
            builder2.setPositiveButton(
                resources.getString(R.string.ok)
            ) { dialog, which -> finish() }
            builder2.setOnCancelListener { dialog -> finish() }
            dismissDialog()
            dialog = builder2.show()
            clearSplashHold()
            return
        }
        // check internet connection and server reachability
        if (!isInternetConnected || !isInternetReachable) {
            // check internet connection each time -> but only show dialog when no issues have been downloaded yet
            val showNoConnectionDialog = showNoConnectionDialog()
            // With no dialog, because first start and migration are done, the app skips
            // registration and goes straight to onInitManagerComplete offline.
            if (!showNoConnectionDialog) {
                onInitManagerComplete()
            }

        } else {
            //register app if not already registered
            splashPresenter.checkDeviceRegistration()
        }
    }

    /**
     * Example: with onboarding finished, a minor update and isShowOnboardingAfterNextMinorUpdate
     * false, showOptionalUpdate is false and MainActivity opens. A major update or a first install
     * goes to the onboarding branch instead.
     */
    private fun startNextActivityAndFinish() {
        Logger2.d("SplashActivity: startNextActivityAndFinish")

        val updateVersion = splashPresenter.getUpdateVersion2()
        var forceUpdate = false

        //check first tracking initialization
        splashPresenter.initDefaultValuesForTrackersBeforeOnboarding()
        if (preferencesHelper.isOnboardingFinished) {
            // Show optional update information for minor updates only if onboarding after next minor update is enabled
            val showOptionalUpdate = updateVersion.isFirstInstallation || updateVersion.isMajor ||
                    (updateVersion.isMinor && assetHelper.isShowOnboardingAfterNextMinorUpdate)
            if (!showOptionalUpdate) {
                // A resumed start with no deeplink and no push only closes the splash, revealing
                // the activity below it in the task.
                if (!freshAppStart && StringUtils.isNullOrEmpty(deeplinkUrl) && pendingPush == null) {
                    overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
                    finish()
                    return
                }
                // forceUpdate is passed as false; the network flags are the current values.
                val intent = MainActivity.createStartIntent(
                    this,
                    isInternetConnected,
                    isInternetReachable, forceUpdate, deeplinkUrl, pendingPush
                )
                startActivity(intent)
                overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
                finish()
                return

            }
        }
        // Reached when onboarding is unfinished or update information is due. Only a fresh start
        // opens onboarding, with the deeplink and a flag to start the main screen afterwards;
        // otherwise the splash just finishes.
        if (freshAppStart) {
            val onboardingIntent =
                Intent(this@SplashActivity, OnboardingActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", freshAppStart)
            bundle.putString("BUNDLE_DEEPLINK", deeplinkUrl)
            onboardingIntent.putExtras(bundle)
            startActivity(onboardingIntent)
        }
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
        finish()
    }

    /**
     * Closes the current dialog if there is one and always clears the field.
     */
    private fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    private fun shouldKeepVisible(): Boolean {
        return splashHold
    }

    companion object {
        /**
         * Request code handed to the Play services error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }
}
