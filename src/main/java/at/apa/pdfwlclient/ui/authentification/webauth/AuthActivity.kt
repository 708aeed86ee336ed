/*
 * Hosts a WebView login page whose URL and clicked issue id come from the extras. The page is
 * handed, with this activity as its callback partner, to the injected web view client. Every
 * outcome ends the activity with its own result code: 3080 for a purchase, 3081 for a login, 3085
 * for a voucher and 3086 for dismissal. All of these except dismissal carry an issue id under
 * "BUNDLE_ISSUE_ID". A native login is started with request code 3074, and its 3081 result is
 * passed on as this activity's own login success. Errors reload the WebView with an error URL
 * built from the current one.
 */
package at.apa.pdfwlclient.ui.authentification.webauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import app.audio.bus.MessageBus
import app.binding.ActivityAuthBinding
import app.callbacks.BillingManager
import app.callbacks.ResultCallback
import app.data.AuthNavigator
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.ui.AppUtils
import app.ui.MessageHelper
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import logging.Logger2
import app.webauth.AuthDialogWebViewClient
import app.webauth.AuthView
import javax.inject.Inject

/**
 * Auth View, using a WebView to display the login screen
 */
class AuthActivity : BaseActivity(), AuthView, AboLoginManager.LoginView, ResultCallback {
    /**
     * Holds the currently loaded URL; showError replaces it, so later error URLs are built from
     * the previous error URL.
     */
    private var htmlFile: String? = null
    /**
     * Readable from outside but set only here, from the extra in onCreate.
     */
    var clickedIssueId: String? = null
        private set
    private lateinit var binding: ActivityAuthBinding

    @Inject
    lateinit var mAuthDialogWebViewClient: AuthDialogWebViewClient

    @Inject
    lateinit var mStatisticManager: StatisticsManager

    @Inject
    lateinit var mBillingManager: BillingManager

    @Inject
    lateinit var mRxStringMessageBus: MessageBus

    @Inject
    lateinit var mUrlHelper: UrlHandler

    @Inject
    lateinit var authViewManager: AuthNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAuthActivity(this)

        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The keys must match those written by newIntent.
        htmlFile = intent.getStringExtra("htmlFile")
        clickedIssueId = intent.getStringExtra("clickedIssueId")

        setupToolbar()
        setupWebView()
        Logger2.log("open AuthActivity with issueId $clickedIssueId and url: $htmlFile")
        // If there is no URL, nothing is loaded. If a URL is present, clickedIssueId is passed
        // as is and may be null.
        htmlFile?.let { mAuthDialogWebViewClient.init2(binding.webView, it, this, clickedIssueId) }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(false)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        // If the drawable cannot be loaded, the tint is skipped and a null indicator is set.
        val upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_close_24dp)
        upArrow?.let {
            DrawableCompat.setTint(upArrow, resources.getColor(R.color.toolbar_icon_tint, theme))
        }

        supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.webViewClient = mAuthDialogWebViewClient
        binding.webView.webChromeClient = WebChromeClient()

        AppUtils.configureWebSettings(binding.webView.settings)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only logs; the new intent's extras are not applied, so htmlFile and clickedIssueId keep
        // their values.
        Logger2.logFormat("## onNewIntent %s", AuthActivity::class.java.simpleName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            // Returning true consumes the event so super does not handle it too.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays no enter animation and slide_out as the exit animation.
        overridePendingTransition(0, R.anim.slide_out)
    }

    override fun onOpenOauthLogin() {
        // 3074 is the request code that onActivityResult checks.
        authViewManager.startJalsaNo(this, 3074)
    }

    override fun onResume() {
        super.onResume()
        mStatisticManager.logEventWithActivity(TrackingEvent.OpenAuthenticationView, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.log("AuthActivity -> onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        // result of the native auth started in openJalsaNo
        if (requestCode == 3074 && resultCode == 3081) {
            // 3081 is the same code navigateToNextScreen sets, so a native login success reaches
            // this activity's caller as a regular login result with clickedIssueId.
            navigateToNextScreen()
        }
    }

    override fun showError(
        aboResultCode: String,
        customerErrorMessage: String?,
        customerErrorCode: String?,
    ) {
        // If buildErrorUrl returns null, nothing is reloaded and htmlFile becomes null.
        htmlFile = mUrlHelper.buildErrorUrl(
            htmlFile,
            aboResultCode,
            customerErrorMessage,
            customerErrorCode,
        )

        htmlFile?.let { mAuthDialogWebViewClient.init2(binding.webView, it, this, clickedIssueId) }
    }

    override fun startPurchase(issueId: String, productId: String, subscribe: Boolean) {
        // This activity is passed twice: once as the host and once as the ResultCallback that
        // receives onSuccess or onFailure.
        mBillingManager.launchPurchaseFlow(this, this, subscribe, productId, issueId)
    }

    override fun onSuccess(issueId: String) {
        Logger2.log("Opening issue with id $issueId")
        // Billing is disposed on both success and failure before the screen reacts.
        mBillingManager.disposeBilling()
        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", issueId)
        // This carries the purchased issueId, which can differ from clickedIssueId.
        setResult(3080, intent)
        finish()
    }

    override fun onFailure(errorMessage: String) {
        mBillingManager.disposeBilling()
        // The activity stays open on failure so the user can retry.
        showErrorMessage(errorMessage)
    }

    override fun showError(errorMessage: String) {
        MessageHelper.showSnackbarWithOk(
            this, errorMessage)
    }

    /**
     * after Login: finish with the clicked issue id
     */
    override fun navigateToNextScreen() {
        Logger2.log("onLoginSuccess")
        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", clickedIssueId)
        setResult(3081, intent)
        finish()
    }

    override fun dismiss() {
        // Dismissal sends an empty intent, so the caller gets no issue id.
        setResult(3086, Intent())
        finish()
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun onVoucherResult(issueId: String?, voucherCode: String) {
        Logger2.log("AuthDialog.onVoucherConsumed($issueId, $voucherCode)")
        // For voucher code "X1" the bus message is the constant followed by "#X1".
        val subjectConsumed =
            MessageBus.MESSAGE_ABOCODE_CONSUMED + "#" + voucherCode
        mRxStringMessageBus.send(subjectConsumed)
        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", issueId)
        setResult(3085, intent)
        finish()
    }

    companion object {
        /**
         * url is non-null here, yet onCreate reads the extra as nullable, so only other launch
         * paths can omit it.
         */
        fun newIntent(context: Context, url: String, clickedIssueId: String?): Intent {
            val intent = Intent(context, AuthActivity::class.java)
            val bundle = Bundle()
            bundle.putString("htmlFile", url)
            bundle.putString("clickedIssueId", clickedIssueId)
            intent.apply {
                putExtras(bundle)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            return intent
        }
    }
}
