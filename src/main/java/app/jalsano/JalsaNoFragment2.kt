/*
 * Shows a list of purchasable payment products and starts purchases, with side buttons for terms,
 * privacy, imprint, restoring purchases, managing subscriptions and logging in. onCreateView
 * copies the launch arguments into fields and attaches the presenter, and onViewCreated asks the
 * presenter to load products using those fields. The presenter answers through showPaymentProducts
 * or showPaymentError, and each of them ends the spinner started in onViewCreated. Tapping a
 * product hands this fragment to the billing manager as its ResultCallback. onSuccess or onFailure
 * then detaches that callback; onSuccess also sets an activity result and finishes the activity.
 */
package app.jalsano

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.AppAuthFragment
import app.binding.FragmentJalsaNoBinding
import app.callbacks.BillingManager
import app.callbacks.ResultCallback
import app.config.AppConfig
import app.payment.ui.UiPaymentProduct
import app.ui.DisposeUtils
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import logging.Logger2
import javax.inject.Inject

class JalsaNoFragment2 : BaseFragment(), PaymentProductsView, ResultCallback {

    /**
     * These injected fields are filled in onCreate and must not be touched before it.
     */
    @Inject lateinit var jalsaNoPresenter: PaymentProductsPresenter
    @Inject lateinit var urlHelper: UrlHandler
    @Inject lateinit var billingManager: BillingManager
    @Inject lateinit var assetHelper: AppConfig

    private lateinit var binding: FragmentJalsaNoBinding

    /**
     * These fields start null or false and are filled from the arguments in onCreateView; they
     * stay that way when no arguments were set.
     */
    var mutationName: String? = null
    var date: String? = null
    var thumbnail: String? = null
    var aboResultCode: String? = null
    var customerErrorMessage: String? = null
    var customerErrorCode: String? = null
    /**
     * Holds only the latest imprint URL subscription, so a new click can dispose the previous one.
     */
    private var imprintDisposable: io.reactivex.disposables.Disposable? = null

    var clickedIssueId: String? = null
    /**
     * When true, the login row is hidden and the flag is passed on to the presenter's product
     * load.
     */
    var onlyShowSubscriptions: Boolean = false
    var isAppAuthEnabled: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_jalsano

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView reaches the presenter.
        fragmentComponent.injectFragmentHelper(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentJalsaNoBinding.inflate(inflater, container, false)

        arguments?.let {
            clickedIssueId = it.getString(BUNDLE_ISSUE_ID)
            mutationName = it.getString(BUNDLE_MUTATIONNAME)
            date = it.getString(BUNDLE_ISSUEDATE)
            thumbnail = it.getString(BUNDLE_ISSUETHUMBNAIL)
            aboResultCode = it.getString(BUNDLE_ABO_RESULTCODE)
            customerErrorMessage = it.getString(BUNDLE_ABO_CUSTOMERERRORMESSAGE)
            customerErrorCode = it.getString(BUNDLE_ABO_CUSTOMERERRORCODE)
            onlyShowSubscriptions = it.getBoolean(BUNDLE_ONLYSHOWSUBSCRIPTIONS)
            isAppAuthEnabled = it.getBoolean(BUNDLE_APPAUTHENABLED)
        }

        Logger2.d("onCreateView: clickedIssueId=" + clickedIssueId + ", mutationName=" + mutationName +
                ", date=" + date + ", thumbnail=" + thumbnail + ", aboResultCode=" + aboResultCode +
                ", customerErrorMessage=" + customerErrorMessage + ", customerErrorCode=" +
                customerErrorCode + ", onlyShowSubscriptions=" + onlyShowSubscriptions +
                ", appAuthEnabled=" + isAppAuthEnabled)

        // The view is attached here and detached in onDestroy, so presenter callbacks can arrive
        // only after this point.
        jalsaNoPresenter.attachView(this)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        jalsaNoPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner stays visible until the presenter reports success or an error, because both
        // of those paths call hideProgress.
        showProgress()

        binding.termsButton.setOnClickListener { v -> onTermsClicked(v) }
        binding.privacyButton.setOnClickListener { v -> this.onPrivacyClicked(v) }
        binding.imprintButton.setOnClickListener { v -> this.onImprintClicked(v) }
        binding.restorePurchasesButton.setOnClickListener { v -> this.onRestorePurchasesClicked(v) }
        binding.manageSubscriptionsButton.setOnClickListener { v -> this.onManageSubscriptionsClicked(v) }
        binding.loginButton.setOnClickListener { v -> this.onLoginClicked(v) }

        // The login row needs both conditions: for example, login available but subscriptions-only
        // mode gives GONE.
        val showLogin = assetHelper.isLoginAvailable && !onlyShowSubscriptions
        binding.loginContainer.visibility = if (showLogin) View.VISIBLE else View.GONE

        jalsaNoPresenter.loadPaymentProducts(onlyShowSubscriptions, clickedIssueId, mutationName, date, thumbnail)

        // A pending subscription error is handed to the activity once, then cleared
        if (!customerErrorMessage.isNullOrEmpty() || !aboResultCode.isNullOrEmpty()) {
            (requireActivity() as JalsaNoActivity).showAboError(customerErrorMessage, aboResultCode)

            // Clearing these fields shows the error only once; onLoginClicked reads them
            // afterwards, so the login screen then receives nulls. The cast above requires the
            // host activity to be a JalsaNoActivity.
            customerErrorMessage = null
            aboResultCode = null
            customerErrorCode = null
        }
    }

    private fun onTermsClicked(v: View) {
        // An empty terms URL makes the click do nothing.
        if (assetHelper.termsAndConditionsUrl.isNotEmpty()) {
            urlHelper.openInternalUrlInInAppBrowser(
                requireActivity(),
                assetHelper.termsAndConditionsUrl, true
            )
        }
    }

    private fun onPrivacyClicked(v: View) {
        urlHelper.openExternalUrl(requireActivity(), getString(R.string.privacy_url))
    }

    private fun onImprintClicked(v: View) {
        // Disposing the earlier request first means that, after quick repeated taps, only the most
        // recent URL result opens a page.
        DisposeUtils.dispose(imprintDisposable)

        // The URL is fetched on the io scheduler and delivered on the main thread, where the
        // callback calls requireActivity.
        imprintDisposable = urlHelper.imprintUrl
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe { url -> this.onImprintUrlLoaded(url) }

        // The subscription is also added to the base fragment's compositeDisposable.
        imprintDisposable?.let { compositeDisposable.add(it) }
    }

    private fun onImprintUrlLoaded(url: String) {
        // An empty imprint URL is ignored.
        if (url.isNotEmpty()) {
            urlHelper.openExternalUrl(requireActivity(), url)
        }
    }

    private fun onRestorePurchasesClicked(v: View) {
        billingManager.restoreSubscriptionsToBackend(requireActivity())
    }

    private fun onManageSubscriptionsClicked(v: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
        // Restricting the intent to this package makes it resolve only to the Play Store app and
        // not to a browser.
        intent.setPackage("com.android.vending")
        startActivity(intent)
    }

    private fun onLoginClicked(v: View) {
        // isAppAuthEnabled picks the login screen and its tag. Both screens receive the current
        // error fields, which are null if onViewCreated has already cleared them.
        val loginFragment: BaseFragment = if (isAppAuthEnabled) {
            AppAuthFragment.newInstance(clickedIssueId, aboResultCode, customerErrorMessage, customerErrorCode)
        } else {
            JalsaNoFragment.newInstance(clickedIssueId, aboResultCode, customerErrorMessage, customerErrorCode)
        }
        val tag = if (isAppAuthEnabled) "AppAuthFragment" else "LoginFragment"

        val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.replace(R.id.contentContainer, loginFragment, tag)
        // Both login variants use the same back stack name, whichever tag was chosen.
        fragmentTransaction.addToBackStack("LoginFragment")
        // commitAllowingStateLoss lets the switch run even after the activity state was saved,
        // with the risk that it is lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun showPaymentProducts(uiPaymentProducts: List<UiPaymentProduct>) {
        Logger2.d("onLoadPaymentProductsSuccessfully() - uiPaymentProducts: $uiPaymentProducts")

        // An empty list hides the products container. A non-empty one builds a new adapter and
        // shows the container. Either way the spinner is hidden.
        if (uiPaymentProducts.isEmpty()) {
            setProgressVisible(false)
        } else {
            val adapter = PaymentProductAdapter(uiPaymentProducts)
            binding.paymentProductsList.adapter = adapter
            binding.paymentProductsList.layoutManager = LinearLayoutManager(binding.paymentProductsList.context)

            // A product whose paymentType is "subs" starts a subscription purchase and any other
            // type a one-time purchase; a null issue id is passed as an empty string.
            adapter.onItemClickListener = { product ->
                billingManager.launchPurchaseFlow(
                    this@JalsaNoFragment2,
                    requireActivity(),
                    product.paymentType == "subs",
                    product.productId,
                    clickedIssueId ?: ""
                )
                Unit
            }

            setProgressVisible(true)
        }

        hideProgress()
    }

    override fun showPaymentError(throwable: Throwable) {
        Logger2.e(throwable, "onLoadPaymentProductsFailed()")
        setProgressVisible(false)
        hideProgress()
    }

    /**
     * Despite the name, this shows or hides the products container, not the spinner.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.productsContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onFailure(message: String) {
        // The billing callback is released before the message is shown, so later billing events no
        // longer reach this fragment.
        billingManager.detachCallback()
        showToast2(message)
    }

    override fun onSuccess(issueId: String) {
        billingManager.detachCallback()
        val intent = Intent()
        intent.putExtra("BUNDLE_ISSUE_ID", issueId)
        // Result code 3080 carries the purchased issue id under "BUNDLE_ISSUE_ID" back to whoever
        // started the activity; the activity is then closed.
        requireActivity().setResult(3080, intent)
        requireActivity().finish()
    }

    override fun showProgress() {
        super.showProgress()
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        super.hideProgress()
        // INVISIBLE keeps the spinner's layout space, so the content does not shift when loading
        // ends.
        binding.progressBar.visibility = View.INVISIBLE
    }

    companion object {
        private const val BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID"
        private const val BUNDLE_ISSUEDATE = "BUNDLE_ISSUEDATE"
        private const val BUNDLE_ISSUETHUMBNAIL = "BUNDLE_ISSUETHUMBNAIL"
        private const val BUNDLE_MUTATIONNAME = "BUNDLE_MUTATIONNAME"
        private const val BUNDLE_ABO_RESULTCODE = "BUNDLE_ABO_RESULTCODE"
        private const val BUNDLE_ABO_CUSTOMERERRORMESSAGE = "BUNDLE_ABO_CUSTOMERERRORMESSAGE"
        private const val BUNDLE_ABO_CUSTOMERERRORCODE = "BUNDLE_ABO_CUSTOMERERRORCODE"

        private const val BUNDLE_ONLYSHOWSUBSCRIPTIONS = "BUNDLE_ONLYSHOWSUBSCRIPTIONS"
        private const val BUNDLE_APPAUTHENABLED = "BUNDLE_APPAUTHENABLED"

        /**
         * All values go into the arguments bundle, which the fragment keeps across recreation;
         * onCreateView reads them back under the same keys.
         */
        fun newInstance(
            clickedIssueId: String?,
            mutationName: String?,
            date: String?,
            thumbnail: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?,
            onlyShowSubscriptions: Boolean,
            appAuthEnabled: Boolean
        ): JalsaNoFragment2 {
            return JalsaNoFragment2().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_ISSUE_ID, clickedIssueId)
                    putString(BUNDLE_MUTATIONNAME, mutationName)
                    putString(BUNDLE_ISSUEDATE, date)
                    putString(BUNDLE_ISSUETHUMBNAIL, thumbnail)
                    putString(BUNDLE_ABO_RESULTCODE, aboResultCode)
                    putString(BUNDLE_ABO_CUSTOMERERRORMESSAGE, customerErrorMessage)
                    putString(BUNDLE_ABO_CUSTOMERERRORCODE, customerErrorCode)
                    putBoolean(BUNDLE_ONLYSHOWSUBSCRIPTIONS, onlyShowSubscriptions)
                    putBoolean(BUNDLE_APPAUTHENABLED, appAuthEnabled)
                }
            }
        }
    }
}
