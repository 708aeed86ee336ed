/*
 * Routes the user to one of two login screens: the native JalsaNoActivity, or AuthActivity loaded
 * with a URL from UrlHandler. Most entry points first read two stored flags off the main thread
 * through observeAuthSettings, and dispatchAuthFlags then picks a branch on the main thread. Web
 * branches fetch their URL asynchronously and launch AuthActivity when it arrives. A launch goes
 * through the Fragment when one is given, so the result returns to it, and otherwise through the
 * Activity. All URL loads share one subscription field, and each new load hands the previous one
 * to DisposeUtils.dispose before replacing it.
 */
package app.data

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import app.config.AppConfig
import app.dao.AboSettingsDao
import app.dao.ApplicationFeaturesDao
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import app.ui.DisposeUtils

/**
 * Centrale Authentication Weiche
 */


class AuthNavigator(private val assetsHelper: AppConfig, private val urlHelper: UrlHandler, private val applicationFeaturesDao: ApplicationFeaturesDao, private val aboSettingsDao: AboSettingsDao) {


    /**
     * Holds the latest URL-loading subscription. Every URL-loading method passes the old value to
     * DisposeUtils.dispose and then overwrites it, so only one URL load is tracked at a time. The
     * flag lookup in observeAuthSettings is not stored here.
     */
    private var subscription: Disposable? = null

    /**
     * Used only by requestAuthUrl. It always launches through the Activity with request code 3070
     * and an empty third newIntent argument.
     */
    private fun startAuthView(activity: Activity, authViewUrl: String) {
        activity.startActivityForResult(AuthActivity.newIntent(activity, authViewUrl, ""), 3070)
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_stay)
    }

    /**
     * Auf Native Auth Nutzungserlaubnis prüfen
     */
    @SuppressLint("CheckResult")
    private
    /**
     * Both reads run on the io scheduler, and zip waits for both before the callback runs on the
     * main thread, so enabled and notEnabled may touch UI. Exactly one of the two callbacks is
     * invoked, and it receives the app-auth flag. If either read throws, neither callback runs.
     * The returned Disposable is discarded, which is why CheckResult is suppressed.
     */
    fun observeAuthSettings(enabled: (Boolean) -> Unit, notEnabled: (Boolean) -> Unit) {
        Single.zip(
                Single.fromCallable { readJalsaNoEnabled() },
                Single.fromCallable { readAppAuthEnabled() },
                BiFunction(this::pairOf)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->

            dispatchAuthFlags(enabled, notEnabled, pair)

        }
    }

    /**
     * Returns true only when a features record exists and its JalsaNo flag is exactly true. A
     * missing record or a null or false flag gives false.
     */
    private fun readJalsaNoEnabled(): Boolean {
        var res = false
        val applicationFeatures: ApplicationFeatures? = applicationFeaturesDao.getApplicationFeatures()
        if (applicationFeatures != null && applicationFeatures.isJalsaNoViewEnabled == true) {
            res = true
        }
        return res
    }

    /**
     * Same rule for the abo settings: a missing record or a flag other than true yields false.
     */
    private fun readAppAuthEnabled(): Boolean {
        var res = false
        val aboSettings: AboSettings? = aboSettingsDao.getAboSettings()

        if (aboSettings != null && aboSettings.isAppAuthEnabled == true){
            res = true
        }
        return res
    }

    /**
     * Adapter for Single.zip. The first element is the JalsaNo-view flag and the second is the
     * app-auth flag, and dispatchAuthFlags relies on this order.
     */
    private fun pairOf(isJalsaNoViewEnabled: Boolean, isAppAuthEnabled: Boolean): Pair<Boolean, Boolean> {
        return Pair(isJalsaNoViewEnabled, isAppAuthEnabled)
    }

    /**
     * The JalsaNo flag chooses the callback, and the app-auth flag is passed through. Example:
     * (false, true) calls notEnabled(true), which in startDefaultAuth still opens JalsaNoActivity.
     */
    private fun dispatchAuthFlags(enabled: (Boolean) -> Unit, notEnabled: (Boolean) -> Unit, pair: Pair<Boolean, Boolean>) {

        val nativeEnabled = pair.first
        val appEnabled = pair.second

        if (nativeEnabled) {
            enabled(appEnabled)
        } else {
            notEnabled(appEnabled)
        }
    }

    /**
     * Only the Activity path sets the slide transition. A fragment launch delivers the result to
     * that fragment instead of the Activity.
     */
    private fun startDefaultAuthFromUrl(fragment: Fragment?, activity: Activity, requestCode: Int, authViewUrl: String) {
        if (fragment != null) {
            fragment.startActivityForResult(AuthActivity.newIntent(activity, authViewUrl, ""), requestCode)
        } else {
            activity.startActivityForResult(AuthActivity.newIntent(activity, authViewUrl, ""), requestCode)
            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_stay)
        }
    }

    /**
     * Login richtig starten (über Default URL)
     */
    fun startDefaultAuth(activity: Activity, fragment: Fragment?, requestCode: Int) {
        // There are three outcomes. If JalsaNo is enabled, the native screen opens with the
        // app-auth flag as the last argument. If JalsaNo is disabled but app auth is on, the
        // native screen opens with true. If both are off, the login-only URL is fetched and opened
        // in the web view. Example: flags (false, false) end in startDefaultAuthFromUrl with the
        // caller's requestCode.
        observeAuthSettings(
                { appEnabled ->
                    if (fragment != null) {
                        fragment.startActivityForResult(JalsaNoActivity.buildIntent(activity, null, null, null, null, null, null, null, true, false, appEnabled), requestCode)
                    } else {
                        activity.startActivityForResult(JalsaNoActivity.buildIntent(activity, null, null, null, null, null, null, null, true, false, appEnabled), requestCode)
                    }
                },
                { appEnabled ->
                    if (appEnabled) {
                        // für app auth immer JalsaNoActivity verwenden
                        if (fragment != null) {
                            fragment.startActivityForResult(JalsaNoActivity.buildIntent(activity, null, null, null, null, null, null, null, true, false, true), requestCode)
                        } else {
                            activity.startActivityForResult(JalsaNoActivity.buildIntent(activity, null, null, null, null, null, null, null, true, false, true), requestCode)
                        }
                    } else {
                        // Releases any earlier URL load before starting this one. If loading
                        // fails, only a log line is written and no screen opens.
                        DisposeUtils.dispose(subscription)
                        subscription = urlHelper.loginOnlyAuthUrl
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .unsubscribeOn(Schedulers.io())
                                .subscribe({ authViewUrl -> startDefaultAuthFromUrl(fragment, activity, requestCode, authViewUrl) },
                                        { Logger.i("startDefaultAuth: loading auth URL failed") })
                    }
                })
    }

    /**
     * Login nur für Gutscheine
     */
    private fun openVoucherOnlyAuthView(fragment: Fragment?, activity: Activity, authUrl: String?) {
        // A null URL from the voucher lookup ends the flow with a log message and no screen.
        if (authUrl == null) {
            Logger.i("openVoucherOnlyAuthView: authUrl is null")
            return
        }

        if (fragment != null) {
            // Voucher logins always use request code 3070, whatever the caller passed elsewhere.
            fragment.startActivityForResult(AuthActivity.newIntent(activity, authUrl, ""), 3070)
        } else {
            activity.startActivityForResult(AuthActivity.newIntent(activity, authUrl, ""), 3070)
            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_stay)
        }
    }

    /**
     * Loads the onboarding URL and opens it through startAuthView. Unlike the other entry points,
     * it skips the flag check entirely.
     */
    fun requestAuthUrl(activity: Activity) {

        DisposeUtils.dispose(subscription)
        subscription = urlHelper.onboardingUrl
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ authViewUrl -> startAuthView(activity, authViewUrl) },
                        { Logger.i("requestAuthUrl: loading auth URL failed") })

    }

    fun startJalsaNo(activity: Activity, requestCode: Int) {
        // Opens the native screen directly with app auth forced to true, without reading the
        // stored flags.
        activity.startActivityForResult(JalsaNoActivity.buildIntent(activity, null, null, null, null, null, null, null, true, false, true), requestCode)
    }

    /**
     * wenn app auth enabled immer JalsaNoActivity verwenden
     */

    fun startAboAuth(fragment: Fragment, requestCode: Int, aboResultCode: String, errorText: String?, errorDetails: String?
    ) {
        // Branches the same way as startDefaultAuth, but forwards the abo result code and error
        // texts to the native screen. In the web branch, the result code is attached to the URL
        // through appendErrorCode. requireActivity() is called only when the callback runs, after
        // the asynchronous lookup, so the fragment must still be attached at that point or it
        // throws.
        observeAuthSettings(
                {enabled ->
                    fragment.startActivityForResult(JalsaNoActivity.buildIntent(fragment.requireActivity(), null, null, null, null, aboResultCode, errorText, errorDetails, true, false, enabled), requestCode)
                },
                {enabled ->
                    if(enabled) {
                        fragment.startActivityForResult(JalsaNoActivity.buildIntent(fragment.requireActivity(), null, null, null, null, aboResultCode, errorText, errorDetails, true, false, true), requestCode)
                    } else {
                        DisposeUtils.dispose(subscription)
                        subscription = urlHelper.loginOnlyAuthUrl.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe({ authViewUrl ->
                            val receivedAuthViewUrl = urlHelper.appendErrorCode(authViewUrl, aboResultCode)
                            fragment.startActivityForResult(AuthActivity.newIntent(fragment.requireActivity(), receivedAuthViewUrl, ""), requestCode)
                        }, { Logger.i("startAboAuth: loading auth URL failed") })
                    }
                }
        )

    }

    /**
     * Issue-specific login, whose results always come back under 3070. When JalsaNo is disabled,
     * the app-auth flag is ignored. With an empty aboUrl, only the not-authorized bottom sheet is
     * shown under the given tag; otherwise an issue-based web login opens. The native branch
     * passes false in the ninth buildIntent argument, where the default flow passes true.
     */
    fun startIssueAuth(fragment: Fragment, tag: String, issueId: String, mutationName: String, mutationShortcut: String, date: String, thumbnail: String, errorCode: String?, errorDetails: String?, errorText: String?) {
        observeAuthSettings(
                {enabled ->
                    fragment.startActivityForResult(JalsaNoActivity.buildIntent(fragment.requireActivity(), issueId, mutationName, date, thumbnail, errorCode, errorText, errorDetails, false, false, enabled), 3070)
                },
                {
                    // ohne Auth-URL nur den Hinweis "nicht autorisiert" anzeigen
                    if (assetsHelper.aboUrl.isEmpty()) {
                        UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_NOTAUTHORIZED).showIfNotShown(fragment.requireActivity().supportFragmentManager, tag)
                    } else {
                        open3rdGivenToolbarTab(fragment, issueId, mutationShortcut, date, errorCode, errorDetails, errorText)
                    }
                }
        )
    }

    /**
     * Builds the auth URL from the mutation shortcut and date, then appends errorCode. It passes
     * issueId as the third newIntent argument, which the other web launches leave empty.
     */
    private fun open3rdGivenToolbarTab(fragment: Fragment, issueId: String, mutationShortcut: String, date: String, errorCode: String?, errorDetails: String?, errorText: String?) {

        DisposeUtils.dispose(subscription)
        subscription = urlHelper.getIssueBasedAuthUrl(mutationShortcut, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ authViewUrl ->
                    val receivedAuthViewUrl = urlHelper.appendErrorCode(authViewUrl, errorCode)
                    fragment.startActivityForResult(AuthActivity.newIntent(fragment.requireActivity(), receivedAuthViewUrl, issueId), 3070)
                }, { Logger.i("open3rdGivenToolbarTab: loading auth URL failed") })
    }

    /**
     * Any non-empty voucherOnly value selects the voucher flow. Example:
     * ?voucherOnly=1&voucherCode=ABC calls startVoucherAuth with ABC, while ?voucherOnly= or no
     * parameter at all falls back to startDefaultAuth with 3070. A missing voucherCode is passed
     * on as null.
     */
    fun handleAuthUri(activity: Activity, fragment: Fragment?, uri: Uri) {
        if(uri.getQueryParameter("voucherOnly").isNullOrEmpty().not()) {
            startVoucherAuth(activity, fragment, uri.getQueryParameter("voucherCode"))
        } else {
            startDefaultAuth(activity, fragment, 3070)
        }
    }


    /**
     * Replaces any pending URL load. The fetched URL goes to openVoucherOnlyAuthView, which guards
     * against a null value. No flag lookup happens on this path.
     */
    fun startVoucherAuth(activity: Activity, fragment: Fragment?, voucherCode: String?) {
        DisposeUtils.dispose(subscription)
        subscription = urlHelper.getVoucherAuthUrlWithCode(voucherCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ authViewUrl -> openVoucherOnlyAuthView(fragment, activity, authViewUrl) },
                        { Logger.i("startVoucherAuth: loading auth URL failed") })
    }

}
