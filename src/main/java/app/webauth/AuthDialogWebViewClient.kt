/*
 * Intercepts navigation in an authentication WebView and turns URLs containing MPS.* actions into
 * app work: credential or OAuth2 login, voucher redemption, purchases, mail, tracking and closing.
 * init2 must run first; it stores the WebView, the page URL, an optional issue id and a weakly
 * held AuthView that receives every result. The login actions read an app-auth flag from
 * AboSettingsDao on the IO scheduler and pick a branch on the main thread. URLs matching no action
 * are loaded into the stored WebView, while each matched action is tracked with its query and
 * fragment removed.
 */
package app.webauth

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dao.AboSettingsDao
import app.data.DataManager
import app.tracking.StatisticsManager
import app.ui.AppUtils
import app.ui.MapBuilder
import app.ui.QueryEntryParser
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.exceptions.InvalidUrlActionException
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import logging.Logger2
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.Locale
import io.reactivex.schedulers.Schedulers

class AuthDialogWebViewClient(private val context: Context, private val dataManager: DataManager, private val loginHelper: AboLoginManager, private val statisticManager: StatisticsManager, private val dateUtil: DateHelper, private val urlHelper: UrlHandler, private val aboSettingsDao: AboSettingsDao) : WebViewClient() {

    /**
     * Held weakly so this client does not keep the AuthView alive; every use goes through get(),
     * so results are dropped once it is cleared.
     */
    private var callbackRef: WeakReference<AuthView>? = null
    /**
     * Page URL to load; an OAuth2 error replaces it with a version carrying the error code, which
     * later reloads keep.
     */
    private var htmlFile: String? = null
    private var webView: WebView? = null
    /**
     * Chooses between plain and issue-bound voucher redemption, and purchases need it to be
     * non-null.
     */
    private var issueId: String? = null

    @SuppressLint("CheckResult")
    private fun runIfAppAuthEnabled(enabled: () -> Unit, notEnabled: () -> Unit) {
        // Exactly one of the two callbacks runs, on the main thread; the returned Disposable is
        // not kept.
        Single.fromCallable(this::queryAppAuthEnabled)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe ({ b: Boolean? -> dispatchAppAuthResult(enabled, notEnabled, b) })
    }

    private fun queryAppAuthEnabled(): Boolean? {
        // A missing settings object or a null flag both yield false, so app auth counts as
        // disabled unless explicitly set.
        return if (aboSettingsDao.getAboSettings() != null && aboSettingsDao.getAboSettings()?.isAppAuthEnabled != null)
            aboSettingsDao.getAboSettings()?.isAppAuthEnabled
        else false
    }

    private fun dispatchAppAuthResult(enabled: () -> Unit, notEnabled: () -> Unit, b: Boolean?) {
        // Only an explicit true selects enabled; false and null both select notEnabled.
        if (b == true) {
            enabled()
        } else {
            notEnabled()
        }
    }

    private fun String.containsIgnoreCase(searchString: String): Boolean {
        return lowercase(Locale.getDefault()).contains(searchString.lowercase(Locale.getDefault()))
    }

    private fun loadHtmlIntoView() {
        // Does nothing until init2 has supplied both the view and the URL.
        if (htmlFile != null && webView != null) {
            webView?.loadUrl(htmlFile!!)
        }
    }

    private fun redeemVoucherSuccess(voucherCode: String,voucher: Voucher){
        Logger2.debug("AuthActivity -> consumeVoucher: onCompleted issueId: $issueId")
        statisticManager.logEventWithMap(app.tracking.TrackingEvent.AboCodeRedeem, MapBuilder.mapOf(app.tracking.TrackingParameter.voucherCode, voucherCode))
        // The success message is built from the voucher with the context and DateHelper and goes
        // to the AuthView together with the current issueId.
        callbackRef?.get()?.onVoucherResult(issueId, voucher.getVoucherSucessMessage(context,dateUtil))
    }

    private fun redeemVoucherError(e: Throwable) {
        // The failure must be a RetrofitException for this message lookup; the resulting text goes
        // through the same callback as success.
        val errorMessage = dataManager.statsManager.getErrorMessage(e as RetrofitException)
        callbackRef?.get()?.onVoucherResult(issueId, errorMessage)
        Logger2.exception(e)
    }

    /**
     * Replaces any earlier state and loads htmlFile immediately, so it must precede any
     * navigation.
     */
    fun init2(webView: WebView, htmlFile: String, callback: AuthView, issueId: String?) {
        this.htmlFile = htmlFile
        this.webView = webView
        this.issueId = issueId
        callbackRef = WeakReference(callback)
        Logger2.debug("AuthActivity -> init() htmlFile: $htmlFile")

        loadHtmlIntoView()
    }

    @SuppressLint("CheckResult")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // The query is removed before logging, so credentials passed as parameters are not written
        // to the log.
        Logger2.debug("AuthActivity -> shouldOverrideUrlLoading: ${uri.buildUpon().clearQuery().build()}")

        var handled = true
        when {
            // With app auth enabled, password login is reported as unsupported; otherwise the
            // credentials from the query are used.
            url.containsIgnoreCase("MPS.checkAboUserAndLogin://") -> runIfAppAuthEnabled({
                callbackRef?.get()?.showError(String.format(context.getString(R.string.error_urlaction_not_supported), "MPS.checkAboUserAndLogin://"))
            }, {
                val aboNo = uri.getQueryParameter("aboNo")
                val aboPassword = uri.getQueryParameter("aboPassword")
                val parser = QueryEntryParser()
                // The token is read with an ALL_OK sanitizer, which by Android's definition keeps
                // every character, whereas aboNo and aboPassword use plain getQueryParameter.
                val aboTokenParameter = UrlQuerySanitizer.IllegalCharacterValueSanitizer(UrlQuerySanitizer.IllegalCharacterValueSanitizer.ALL_OK)
                parser.registerParameter("aboToken", aboTokenParameter)
                parser.parseUrl(uri.toString())
                val refreshToken = parser.getValue("aboToken")
                Logger2.debug("AuthActivity -> checkAboUserAndLogin - aboNo: $aboNo, refreshToken present: ${refreshToken != null}")
                val tokenSSO = uri.getQueryParameter("tokenSSO")
                // A present SSO token becomes the remembered username; otherwise the remembered
                // name is cleared.
                if (!TextUtils.isEmpty(tokenSSO)) {
                    Logger2.debug("AuthActivity -> checkAboUserAndLogin - tokenSSO received")
                    loginHelper.setLastUsername(tokenSSO)
                } else {
                    loginHelper.setLastUsername("")
                }
                // Login needs aboNo plus a password or refresh token, else nothing happens; the
                // AuthView must be an AuthActivity or already cleared for this cast.
                if (aboNo != null && (aboPassword != null || refreshToken != null)) {
                    loginHelper.loginWithPassword(callbackRef?.get() as AuthActivity?, aboNo, aboPassword, refreshToken)
                }

            })

            // Like the password branch, OAuth2 login runs only when app auth is disabled, while
            // MPS.openOauthLogin below runs only when it is enabled.
            url.containsIgnoreCase("MPS.checkAboUserAndOauthLogin://") -> runIfAppAuthEnabled({
                callbackRef?.get()?.showError(String.format(context.getString(R.string.error_urlaction_not_supported), "MPS.checkAboUserAndOauthLogin://"))
            }, {
                try {
                    urlHelper.handleOAuth2UrlAction(uri, callbackRef?.get() as AuthActivity?)
                } catch (e: InvalidUrlActionException) {
                    // A rejected action is shown by reloading the page with the error code
                    // appended.
                    htmlFile = urlHelper.appendErrorCode(htmlFile, e.message)
                    loadHtmlIntoView()
                }
            })

            url.containsIgnoreCase("MPS.openOauthLogin://") -> runIfAppAuthEnabled({
                callbackRef?.get()?.onOpenOauthLogin()
            }, {
                callbackRef?.get()?.showError(String.format(context.getString(R.string.error_urlaction_not_supported), "MPS.openOauthLogin://"))
            })

            url.containsIgnoreCase("MPS.consumeVoucher://") -> {
                val voucherCode = uri.getQueryParameter("voucherCode")
                // A missing or empty voucherCode only logs a warning; the AuthView gets no result.
                if (!StringUtils.isNullOrEmpty(voucherCode)) {
                    // TextUtils.isEmpty treats null and "" alike, so both redeem the voucher
                    // without an issue.
                    val single = if (TextUtils.isEmpty(issueId)) {
                        Logger2.debug("AuthActivity -> consumeVoucher -> No issueId available, calling consumeVoucher($voucherCode)")
                        dataManager.consumeVoucher(voucherCode)
                    } else {
                        Logger2.debug("AuthActivity -> consumeVoucher -> issueId available, calling consumeVoucherForIssue($voucherCode, $issueId)")
                        dataManager.consumeVoucherForIssue(voucherCode, issueId)
                    }


                    // Redemption runs on IO and the result reaches redeemVoucherSuccess or
                    // redeemVoucherError on the main thread; the Disposable is not kept.
                    single
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe({voucher -> redeemVoucherSuccess(voucherCode,voucher) }, { e -> redeemVoucherError(e) })


                } else {
                    Logger2.warn("AuthActivity -> consumeVoucher -> VoucherCode empty")
                }
            }

            // The full URL, action prefix included, is passed to the UrlHandler.
            url.containsIgnoreCase("MPS.openLinkExternal://") ||
                    url.containsIgnoreCase("external://") -> urlHelper.openExternalUrl(context, url)

            // A purchase needs both issueId and productId: with an issueId but no productId the
            // dialog is dismissed inside the let, and without an issueId the check below dismisses
            // it.
            url.containsIgnoreCase("MPS.buyAndroidProduct://") -> {
                val productId = uri.getQueryParameter("productId")
                Logger2.debug("AuthActivity -> Billing -> SingleIssue: issueId:$issueId, productId: $productId")
                // null when there is no issueId or no callback to start the purchase
                val issueIdP: Unit? = issueId?.let { id ->
                    if (!productId.isNullOrEmpty()) {
                        callbackRef?.let {
                            it.get()?.startPurchase(id, productId, false)

                        }
                    } else {
                        callbackRef?.let {
                            it.get()?.dismiss()

                        }
                        Logger2.warn("AuthActivity -> Billing productId in shouldOverrideUrlLoading EMPTY!")
                    }
                }
                // For example, issueId null with productId "p1" starts no purchase and dismisses
                // here.
                if (issueIdP == null) {
                    callbackRef?.let {
                        it.get()?.dismiss()
                    }
                    Logger2.warn("AuthActivity -> Billing issueId in shouldOverrideUrlLoading EMPTY!")
                }
            }

            // Same rules as the single-issue branch, but startPurchase is flagged as a
            // subscription.
            url.containsIgnoreCase("MPS.buyAndroidSubscription://") -> {
                val productId = uri.getQueryParameter("productId")
                Logger2.debug("AuthActivity -> Billing -> Subscription: issueId:$issueId, productId: $productId")
                // null when there is no issueId or no callback to start the purchase
                val issueIdP: Unit? = issueId?.let { id ->

                    if (!productId.isNullOrEmpty()) {
                        callbackRef?.let {
                            it.get()?.startPurchase(id, productId, true)
                        }
                    } else {

                        callbackRef?.let {
                            it.get()?.dismiss()
                        }
                        Logger2.warn("AuthActivity -> Billing productId in shouldOverrideUrlLoading EMPTY!")
                    }
                }
                if (issueIdP == null) {
                    callbackRef?.let {
                        it.get()?.dismiss()
                    }
                    Logger2.warn("AuthActivity -> Billing issueId in shouldOverrideUrlLoading EMPTY!")
                }
            }

            url.containsIgnoreCase("MPS.mailTo://") -> {
                val mailTo = uri.getQueryParameter("email")
                val subject = uri.getQueryParameter("subject")
                val message = uri.getQueryParameter("text")
                // Missing parameters are passed on as null, and the WebView's context is used
                // rather than the stored one.
                AppUtils.mailTo2(view.context, mailTo, subject, message)
            }

            url.containsIgnoreCase("MPS.logStatisticsEvent://") -> {
                // Tracked only when an action parameter is present; its value becomes the
                // urlAction parameter.
                uri.getQueryParameter("action")?.let {
                    statisticManager.logEventWithMap(app.tracking.TrackingEvent.CustomEventFromWebView, MapBuilder.mapOf(app.tracking.TrackingParameter.urlAction, it))
                }

            }

            // Dismisses the AuthView only if it is still referenced.
            url.containsIgnoreCase("MPS.close://") -> callbackRef?.get()?.dismiss()
            else -> handled = false
        }



        if (!handled) {
            Logger2.debug("AuthActivity -> AuthView redirect: $url")
            // The stored WebView is used, not the view argument, so without init2 unmatched URLs
            // go nowhere.
            webView?.loadUrl(url)
        } else {
            statisticManager.logEventWithMap(app.tracking.TrackingEvent.AuthentificationViewPerformURLAction, MapBuilder.mapOf(app.tracking.TrackingParameter.urlAction, uri.buildUpon().clearQuery().fragment(null).build().toString()))
        }
        return true
    }
}
