/*
 * Onboarding page where the user types an abo code and sees a list of vouchers loaded by
 * AboCodeFragmentPresenter. Once its view exists it attaches itself to the presenter, hides the
 * input and asks for vouchers. The presenter answers through showVouchers, onActivationSuccess or
 * showError. Connectivity callbacks swap between the offline layout and the input plus list.
 * submitAboCode checks the text, shows progress and passes the code to the presenter; a success
 * posts a bus message and ends onboarding.
 */
package at.apa.pdfwlclient.ui.onboarding.abocode

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import abocode.AboCodeAdapter
import abocode.AboCodeFragmentPresenter
import abocode.AboCodeView
import app.audio.bus.MessageBus
import app.data.DataManager
import logging.Logger2
import app.ui.ViewHelper
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import butterknife.BindView
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class OnboardingAboCodeFragment : OnboardingPage(), AboCodeView {

    @BindView(R.id.abocode)
    lateinit var aboCode: EditText
    @BindView(R.id.abocode_input)
    lateinit var aboCodeInput: TextInputLayout
    @BindView(R.id.noconnection)
    lateinit var layoutNoConnection: ConstraintLayout
    @BindView(R.id.abocode_recyclerview)
    lateinit var recyclerView: RecyclerView

    @Inject
    lateinit var aboCodeFragmentPresenter: AboCodeFragmentPresenter
    @Inject
    lateinit var localStorage: AboLoginManager
    @Inject
    lateinit var recyclerAdapter: DataManager
    @Inject
    lateinit var utilHelper: DateHelper
    @Inject
    lateinit var viewUtil: ViewHelper
    @Inject
    lateinit var aboCodeAdapter: AboCodeAdapter
    @Inject
    lateinit var rxStringMessageBus: MessageBus

    /**
     * Holds whatever list showVouchers last received. An empty delivery leaves it empty, so a
     * later onInternetConnected tries loading again.
     */
    private var vouchers: List<Voucher> = emptyList()


    override fun getLayoutId(): Int = R.layout.fragment_onboarding_abocode


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated touches the presenter and helpers.
        fragmentComponent.injectOnboardingAboCodeFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aboCodeFragmentPresenter.attachView(this)
        // The input stays hidden until onInternetConnected or setLoadingState(false) shows it
        // again.
        aboCodeInput.visibility = View.INVISIBLE
        aboCodeFragmentPresenter.loadVouchers()
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        Logger2.info("onInternetConnected OnboardingAboCodeFragment")
        layoutNoConnection.visibility = View.GONE
        aboCodeInput.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        // Reloads only while no vouchers are held, so reconnecting after a successful load does
        // not fetch them a second time.
        if (vouchers.isEmpty()) {
            aboCodeFragmentPresenter.loadVouchers()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        Logger2.info("onNoInternetConnection OnboardingAboCodeFragment")
        // The offline layout is filled with the content for this key before it is made visible.
        viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_ONBOARDING_ABOCODE", layoutNoConnection)

        layoutNoConnection.visibility = View.VISIBLE
        aboCodeInput.visibility = View.INVISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    override fun onLeavePage() {
        Logger2.debug("Exit %s", "OnboardingAboCodeFragment")
    }

    override fun showVouchers(aboCodes: List<Voucher>) {
        vouchers = aboCodes
        // With an empty list the recycler view is never given a layout manager or adapter.
        if (!vouchers.isEmpty()) {
            setupRecyclerView()
        }
    }

    override fun onActivationSuccess(successMessage: String) {
        // Receivers get one string: the consumed-code constant, a "#" separator, then the success
        // text.
        rxStringMessageBus.send(MessageBus.MESSAGE_ABOCODE_CONSUMED + "#" + successMessage)
        // The cast is nullable, so a fragment with no activity just skips finishing onboarding.
        val act = getActivity() as OnboardingActivity?
        act?.finishOnboarding()
    }

    override fun showError(errorMessage: String) {
        // Brings back the input that submitAboCode hid while the request ran, then shows the
        // message.
        setLoadingState(false)
        showToast2(errorMessage)
    }

    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
            // While loading, the input is GONE and not merely INVISIBLE. Only
            // setLoadingState(false), reached here through showError, shows it again.
            aboCodeInput.visibility = View.GONE
        } else {
            hideProgress()
            aboCodeInput.visibility = View.VISIBLE
        }
    }

    fun submitAboCode() {
        val aboCodeText = aboCode.text.toString()
        // Blank input gives a message and starts no request, so the loading state is never
        // entered.
        if (StringUtils.isNullOrEmpty(aboCodeText)) {
            showMessageRes(R.string.onboarding_abocode_invalidinput)
        } else {
            setLoadingState(true)
            aboCodeFragmentPresenter.activateAboCode(aboCodeText)
        }
    }

    private fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager
        // The same injected adapter gets the current vouchers and the row layout before it is
        // attached, so each call replaces its items.
        aboCodeAdapter.setItems(vouchers)
        aboCodeAdapter.setItemLayout(R.layout.item_onboarding_abocode)
        recyclerView.adapter = aboCodeAdapter
    }

    companion object {

        @JvmStatic
        fun newInstance(): OnboardingAboCodeFragment {
            return OnboardingAboCodeFragment()
        }
    }
}
