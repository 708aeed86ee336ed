/*
 * Opens either a native payment screen or a login screen inside one container, driven entirely by
 * the launching intent's extras. On first creation with the login-only flag set, it goes straight
 * to login. Otherwise it asks the injected presenter to check native in-app payment, and the
 * answer arrives in onNativeIapChecked. That callback shows the payment fragment, or falls back to
 * the app-auth or login fragment, or finishes when the config offers no login. The presenter is
 * attached in onCreate before the check and detached in onDestroy.
 */
package at.apa.pdfwlclient.ui.authentification.jalsano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.auth.AppAuthFragment
import app.binding.ActivityJalsaNoBinding
import app.config.AppConfig
import app.jalsano.IapStatusPresenter
import app.jalsano.IapStatusView
import app.jalsano.JalsaNoFragment
import app.jalsano.JalsaNoFragment2
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import javax.inject.Inject

/**
 * Shows the native payment if available, otherwise the login.
 *
 * Extras:
 *  BUNDLE_ISSUE_ID -> issue id
 *  BUNDLE_MUTATIONNAME -> mutation name
 *  BUNDLE_ISSUEDATE -> issue date
 *  BUNDLE_ISSUETHUMBNAIL -> issue thumbnail
 *  BUNDLE_LOGIN_ONLY -> directly show the login, no payment
 *  BUNDLE_ONLYSHOWSUBSCRIPTIONS -> passed to the native payment fragment
 *  BUNDLE_ABO_RESULTCODE -> abo result code passed to the fragments
 *  BUNDLE_ABO_CUSTOMERERRORMESSAGE -> abo error message passed to the fragments
 *  BUNDLE_ABO_CUSTOMERERRORCODE -> abo error code passed to the fragments
 *  BUNDLE_APPAUTHENABLED -> show the app-auth login instead of the login fragment
 */
class JalsaNoActivity : BaseActivity(), IapStatusView {
    /**
     * Supplies isLoginAvailable(), which gates every login fallback; when it returns false the
     * activity finishes instead of showing a login.
     */
    @Inject
    lateinit var assetHelper: AppConfig

    /**
     * Must be attached before checkNativeIap is called so the check has a view to report to;
     * onNativeIapChecked is the IapStatusView callback that handles the outcome.
     */
    @Inject
    lateinit var jalsaNoActivityPresenter: IapStatusPresenter

    private lateinit var binding: ActivityJalsaNoBinding

    /**
     * Absent extras reach the fragment as null. commitAllowingStateLoss does not throw if the
     * activity state was already saved, but the transaction can then be lost on restore; this
     * matters because the call may come from the asynchronous IAP callback.
     */
    private fun showLoginFragment() {
        val loginFragment = JalsaNoFragment.newInstance(
            intent.getStringExtra(BUNDLE_ISSUE_ID),
            intent.getStringExtra(BUNDLE_ABO_RESULTCODE),
            intent.getStringExtra(BUNDLE_ABO_CUSTOMERERRORMESSAGE),
            intent.getStringExtra(BUNDLE_ABO_CUSTOMERERRORCODE)
        )
        val transaction =
            supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // replace removes whatever fragment is in contentContainer, so at most one of the
                // three screens is shown at a time.
                replace(R.id.contentContainer, loginFragment, "LoginFragment")
            }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Same as showLoginFragment but with the app-auth fragment, chosen when BUNDLE_APPAUTHENABLED
     * is true.
     */
    private fun showAppAuthFragment(){
        val appAuthFragment = AppAuthFragment.newInstance(
            intent.getStringExtra(BUNDLE_ISSUE_ID),
            intent.getStringExtra(BUNDLE_ABO_RESULTCODE),
            intent.getStringExtra(BUNDLE_ABO_CUSTOMERERRORMESSAGE),
            intent.getStringExtra(BUNDLE_ABO_CUSTOMERERRORCODE)
        )
        val transaction =
            supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                replace(R.id.contentContainer, appAuthFragment, "AppAuthFragment")
            }
        transaction.commitAllowingStateLoss()
    }

    /**
     * A non-empty message wins over the code. For example, message "" with code "DENY" shows the
     * deny text, and both null or empty shows nothing.
     */
    fun showAboError(errorMessage: String?, errorCode: String?) {
        if (errorMessage != null && errorMessage.isNotEmpty()) {
            showSnackbar(errorMessage)
        } else if (errorCode != null && errorCode.isNotEmpty()) {
            showSnackbar(
                when (errorCode) {
                    "ERROR" ->  getString(R.string.native_auth_errorcode_autherror)
                    "AUTH_ERROR" -> getString(R.string.native_auth_errorcode_autherror)
                    "DENY" ->  getString(R.string.native_auth_errorcode_deny)
                    else -> ""
                }
            )
        }
    }

    override fun onNativeIapChecked(available: Boolean) {
        if (available) {
            // The two flags default to false when the extras are absent.
            val nativePaymentFragment = JalsaNoFragment2.newInstance(
                    intent.getStringExtra(BUNDLE_ISSUE_ID),
                    intent.getStringExtra(BUNDLE_MUTATIONNAME),
                    intent.getStringExtra(BUNDLE_ISSUEDATE),
                    intent.getStringExtra(BUNDLE_ISSUETHUMBNAIL),
                    intent.getStringExtra(BUNDLE_ABO_RESULTCODE),
                    intent.getStringExtra(BUNDLE_ABO_CUSTOMERERRORMESSAGE),
                    intent.getStringExtra(BUNDLE_ABO_CUSTOMERERRORCODE),
                    intent.getBooleanExtra(BUNDLE_ONLYSHOWSUBSCRIPTIONS, false),
                    intent.getBooleanExtra(BUNDLE_APPAUTHENABLED, false)
            )

            val transaction =
            supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // Lookups by tag must use "JalsaNoFragment" even though the class added here is
                // JalsaNoFragment2, and the login path uses "LoginFragment".
                replace(R.id.contentContainer, nativePaymentFragment, "JalsaNoFragment")
            }
            transaction.commitAllowingStateLoss()
        }
        else {
            // This is the same fallback chain as the login-only path in onCreate, so keep the two
            // in step.
            if (assetHelper.isLoginAvailable()) {
                if (intent.getBooleanExtra(BUNDLE_APPAUTHENABLED, false)) showAppAuthFragment()
                else showLoginFragment()
            } else {
                finish()
                // should only be called if someone messed up with branding, no iap / login available
                Toast.makeText(this, "Trying to open jalsaNo when payment & login are not available: branding gone wrong", Toast.LENGTH_LONG).show()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede attachView and any read of assetHelper, or the lateinit fields
        // throw.
        activityComponent.injectJalsaNoActivity(this)

        jalsaNoActivityPresenter.attachView(this)

        binding = ActivityJalsaNoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarLayout.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }

        // After recreation the FragmentManager restores the shown fragment itself, so repeating
        // this would run the IAP check again and replace the restored screen.
        if (savedInstanceState == null) {
            // Login-only skips the IAP check entirely.
            if (intent.getBooleanExtra(BUNDLE_LOGIN_ONLY, false)) {
                if (assetHelper.isLoginAvailable()) {
                    if (intent.getBooleanExtra(BUNDLE_APPAUTHENABLED, false)) showAppAuthFragment()
                    else showLoginFragment()
                } else {
                    finish()
                    // should only be called if someone messed up with branding, no iap / login available
                    Toast.makeText(
                        this,
                        "Trying to open native LoginFragment (loginonly) when login is not available: branding gone wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // The result comes back through onNativeIapChecked.
                jalsaNoActivityPresenter.checkNativeIap()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        jalsaNoActivityPresenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow acts as back; the super result is still returned, so the item is not
            // marked consumed here.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {
        /**
         * Private keys are read only inside this class; the public ones can be used by other code
         * as well.
         */
        private const val BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID"
        private const val BUNDLE_MUTATIONNAME = "BUNDLE_MUTATIONNAME"
        private const val BUNDLE_LOGIN_ONLY = "BUNDLE_LOGIN_ONLY"
        private const val BUNDLE_ONLYSHOWSUBSCRIPTIONS = "BUNDLE_ONLYSHOWSUBSCRIPTIONS"
        const val BUNDLE_ISSUEDATE = "BUNDLE_ISSUEDATE"
        const val BUNDLE_ISSUETHUMBNAIL = "BUNDLE_ISSUETHUMBNAIL"
        const val BUNDLE_ABO_RESULTCODE = "BUNDLE_ABO_RESULTCODE"
        const val BUNDLE_ABO_CUSTOMERERRORMESSAGE = "BUNDLE_ABO_CUSTOMERERRORMESSAGE"
        const val BUNDLE_ABO_CUSTOMERERRORCODE = "BUNDLE_ABO_CUSTOMERERRORCODE"
        const val BUNDLE_APPAUTHENABLED = "BUNDLE_APPAUTHENABLED"

        /**
         * Every parameter has a default, and null strings are stored as null extras that read back
         * as null. With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance in the task is
         * brought forward instead of a new one being created, so its onCreate does not run again
         * with these extras.
         */
        @JvmStatic
        fun buildIntent(
            context: Context,
            issueId: String? = null,
            mutationName: String? = null,
            issueDate: String? = null,
            issueThumbnail: String? = null,
            resultCode: String? = null,
            customerErrorMessage: String? = null,
            customerErrorCode: String? = null,
            loginOnly: Boolean = false,
            onlyShowSubscriptions: Boolean = false,
            appAuthEnabled: Boolean = false,
        ): Intent {
            val intent = Intent(context, JalsaNoActivity::class.java)

            val bundle = Bundle()
            bundle.putString(BUNDLE_ISSUE_ID, issueId)
            bundle.putString(BUNDLE_MUTATIONNAME, mutationName)
            bundle.putString(BUNDLE_ISSUEDATE, issueDate)
            bundle.putString(BUNDLE_ISSUETHUMBNAIL, issueThumbnail)
            bundle.putString(BUNDLE_ABO_RESULTCODE, resultCode)
            bundle.putString(BUNDLE_ABO_CUSTOMERERRORMESSAGE, customerErrorMessage)
            bundle.putString(BUNDLE_ABO_CUSTOMERERRORCODE, customerErrorCode)
            bundle.putBoolean(BUNDLE_LOGIN_ONLY, loginOnly)
            bundle.putBoolean(BUNDLE_ONLYSHOWSUBSCRIPTIONS, onlyShowSubscriptions)
            bundle.putBoolean(BUNDLE_APPAUTHENABLED, appAuthEnabled)

            intent.apply {
                putExtras(bundle)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            return intent
        }
    }
}
