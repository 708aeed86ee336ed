/*
 * Sends the entered username and password to the onboarding login presenter and switches the form
 * between a loading state and an input state. The presenter answers through success, error,
 * invalid-input and free-days callbacks. Arguments written by newInstance are read into fields in
 * onCreateView. onViewCreated then attaches the presenter, wires both buttons, requests the free
 * days count and has the host show any subscription error it was given. Injection in onCreate must
 * come before the view is created, because the lateinit fields are used from onViewCreated on.
 */
package app.jalsano

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.binding.LoginFragmentBinding
import app.config.AppConfig
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginPresenter
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginView
import at.apa.pdfwlclient.util.DateHelper as DateUtil
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import javax.inject.Inject
import logging.Logger2
import app.ui.ViewHelper

/**
 * Login screen hosted by JalsaNoActivity. On success it finishes the host with result code 3081
 * and hands the clicked issue id back.
 */
class JalsaNoFragment : BaseFragment(), OnboardingLoginView {

    @Inject
    lateinit var onboardingLoginPresenter: OnboardingLoginPresenter

    @Inject
    lateinit var localStore: AboLoginManager

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var urlHelper: UrlHandler

    @Inject
    lateinit var utilHelper: DateUtil

    @Inject
    lateinit var viewUtil: ViewHelper

    private lateinit var binding: LoginFragmentBinding

    /**
     * These are filled from the arguments in onCreateView and stay null when no arguments were
     * set.
     */
    private var clickedIssueId: String? = null
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null

    companion object {
        /**
         * Any value may be null. The keys written here must match the ones onCreateView reads.
         */
        fun newInstance(clickedIssueId: String?,
                        aboResultCode:String?,
                        customerErrorMessage:String?,
                        customerErrorCode:String?
        ): JalsaNoFragment {
            val fragment = JalsaNoFragment()
            fragment.arguments = Bundle().apply {
                putString("BUNDLE_ISSUE_ID", clickedIssueId)
                putString("BUNDLE_ABO_RESULTCODE",aboResultCode)
                putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE",customerErrorMessage)
                putString("BUNDLE_ABO_CUSTOMERERRORCODE",customerErrorCode)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading any injected lateinit field before this line would throw
        // UninitializedPropertyAccessException.
        fragmentComponent.injectFragmentPresenter(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = LoginFragmentBinding.inflate(inflater, container, false)
        // Without arguments the fields keep null, and null is what gets logged, passed to the
        // host's error display and returned as the issue id.
        val args = arguments
        if (args != null) {
            clickedIssueId = args.getString("BUNDLE_ISSUE_ID")
            aboResultCode = args.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = args.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = args.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        }

        Logger2.log(
            "onCreateView: clickedIssueId=$clickedIssueId, " +
                    "aboResultCode=$aboResultCode, " +
                    "customerErrorMessage=$customerErrorMessage, " +
                    "customerErrorCode=$customerErrorCode")

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the attachView call in onViewCreated. Presenter callbacks after this
        // point no longer reach this fragment.
        onboardingLoginPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.title = ""
        onboardingLoginPresenter.attachView(this)
        // The free days label stays hidden until showFreedays supplies a count.
        binding.loginFreedays.visibility = View.GONE
        binding.loginForgotPassword.setOnClickListener { onOpenUrlClicked(it) }
        binding.loginButton.setOnClickListener { onLoginClicked(it) }
        updateSubscriptionHint()
        onboardingLoginPresenter.loadFreeDays()
        (requireActivity() as JalsaNoActivity).showAboError(customerErrorMessage, aboResultCode)
    }

    private fun onOpenUrlClicked(view: View) {
        // The link that triggers this is only visible when this URL is non-empty, as set by
        // updateSubscriptionHint.
        urlHelper.openExternalUrl(requireActivity(), assetHelper.getLoginForgotPasswordUrl())
    }

    /**
     * Hides the whole form while a login runs. Restoring it leaves the forgot-password link to
     * updateSubscriptionHint, so the link stays hidden when no URL is configured.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
            viewUtil.hideKeyboard(requireActivity())
            binding.loginLayout.visibility = View.GONE
            binding.loginForgotPassword.visibility = View.GONE
            binding.loginButton.visibility = View.GONE
        } else {
            hideProgress()
            binding.loginLayout.visibility = View.VISIBLE
            binding.loginButton.visibility = View.VISIBLE
            updateSubscriptionHint()
        }
    }

    private fun onLoginClicked(view: View) {
        // The form is hidden before the credentials leave. The error and invalid-input callbacks
        // are what bring it back.
        setLoadingState(true)
        onboardingLoginPresenter.onLoginClick(
            binding.usernameInput.text.toString(),
            binding.passwordInput.text.toString()
        )
    }

    /**
     * Intentionally empty; all view setup happens in onViewCreated.
     */
    override fun setupViews() {
    }

    private fun updateSubscriptionHint() {
        // A null or empty forgot-password URL hides the link; any other value shows it.
        if (StringUtils.isNullOrEmpty(assetHelper.getLoginForgotPasswordUrl())) {
            binding.loginForgotPassword.visibility = View.GONE
        } else {
            binding.loginForgotPassword.visibility = View.VISIBLE
        }
    }

    override fun onLoginSuccess() { Logger2.log("JalsaNo -> onLoginSuccess")
        (requireActivity() as BaseActivity).unsubscribeFromAppState()
        val resultData = Intent()
        // The issue id goes back under the same key used for the arguments and may be null.
        resultData.putExtra("BUNDLE_ISSUE_ID", clickedIssueId)
        with(requireActivity()){
            setResult(3081, resultData)
            finish()
        }
    }

    override fun onLoginError(errorMessage: String) { Logger2.log("JalsaNo -> onLoginError: "+errorMessage)
        // Restoring the form first lets the user retry right after reading the message.
        setLoadingState(false)
        showToast2(errorMessage)
    }

    override fun showFreedays(freeDaysCount: String?) {
        // The count is inserted into the localized template exactly as received from the
        // presenter.
        binding.loginFreedays.text = String.format(
            requireActivity().getString(R.string.onboarding_login_freedays), freeDaysCount
        )
        binding.loginFreedays.visibility = View.VISIBLE
    }

    override fun onInvalidInput() {
        setLoadingState(false)
        // Like a failed login, invalid input reopens the form and then shows a fixed message.
        showMessageRes(R.string.onboarding_login_invalidinput)
    }
}
