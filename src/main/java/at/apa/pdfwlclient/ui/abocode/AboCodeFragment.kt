/*
 * Lets the user enter an abo code and shows a list of vouchers, leaving loading and activation to
 * an injected presenter that answers through the AboCodeView methods. The presenter is attached in
 * onCreate after injection and detached in onDestroy, and onViewCreated asks it for vouchers.
 * Submitting hides the input while the request runs; an error brings it back with a toast, and
 * success posts a bus message and finishes the host activity. The connectivity callbacks swap
 * between the normal controls and an offline panel, and reload vouchers when none are held.
 */
package at.apa.pdfwlclient.ui.abocode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.util.DateHelper as DateUtil
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import butterknife.BindView
import com.google.android.material.textfield.TextInputLayout
import app.audio.bus.MessageBus
import app.ui.ViewHelper
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import abocode.AboCodeAdapter
import abocode.AboCodeFragmentPresenter
import abocode.AboCodeView
import javax.inject.Inject

class AboCodeFragment : BaseFragment(), AboCodeView {

    companion object {
        fun create(): AboCodeFragment {
            return AboCodeFragment()
        }
    }

    @BindView(R.id.abocode_recyclerview) lateinit var recyclerView: RecyclerView

    @BindView(R.id.abocode_input)
    lateinit var aboCodeInput: TextInputLayout
    @BindView(R.id.abocode)
    lateinit var aboCode: EditText

    @BindView(R.id.abocode_next)
    lateinit var btnNext: Button

    @BindView(R.id.noconnection)
    lateinit var layoutNoConnection: ConstraintLayout

    @Inject
    lateinit var mAboCodeFragmentPresenter: AboCodeFragmentPresenter

    @Inject
    lateinit var dataHelper: DateUtil

    @Inject
    lateinit var statisticManager: StatisticsManager
    @Inject
    lateinit var aboCodeAdapter: AboCodeAdapter

    @Inject
    lateinit var rxStringMessageBus: MessageBus

    @Inject
    lateinit var viewUtil: ViewHelper

    private lateinit var vouchers: List<Voucher>

    /**
     * Starts empty so onInternetConnected can tell whether vouchers still need loading before the
     * presenter has answered.
     */
    init {
        vouchers = emptyList()
    }

    override fun getLayoutId(): Int = R.layout.fragment_abocode

    /**
     * The input leaves the layout while loading and is shown again otherwise; in this fragment
     * only showError calls this with false.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
            aboCodeInput.visibility = View.GONE
        } else {
            hideProgress()
            aboCodeInput.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before attachView, because the presenter field is only set by it.
        fragmentComponent.injectAboCodeFragment(this)
        setHasOptionsMenu(false)

        mAboCodeFragmentPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        mAboCodeFragmentPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        statisticManager.logEventWithActivity(TrackingEvent.OpenAboCodeScreen, activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The input stays hidden but keeps its space until a connectivity or loading callback
        // shows it.
        aboCodeInput.visibility = View.INVISIBLE

        mAboCodeFragmentPresenter.loadVouchers()
        btnNext.setOnClickListener { submitAboCode() }
    }

    private fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        // This runs on every non-empty delivery, so a later list binds the layout manager and
        // adapter again.
        aboCodeAdapter.setItems(vouchers)
        aboCodeAdapter.setItemLayout(R.layout.item_abocode)

        recyclerView.adapter = aboCodeAdapter
    }

    private fun submitAboCode() {
        val aboCode = this.aboCode.text.toString()
        // An empty entry only shows a hint toast; the presenter is not called and the input stays
        // visible.
        if (StringUtils.isNullOrEmpty(aboCode)) {
            showToastRes(R.string.onboarding_abocode_invalidinput)
        } else {
            setLoadingState(true)
            mAboCodeFragmentPresenter.activateAboCode(aboCode)
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        layoutNoConnection.visibility = View.GONE
        aboCodeInput.visibility = View.VISIBLE
        btnNext.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        // Reloads only when no vouchers are held, e.g. after an earlier load returned nothing; a
        // non-empty list is kept.
        if (vouchers.isEmpty()) {
            mAboCodeFragmentPresenter.loadVouchers()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // INVISIBLE rather than GONE keeps the controls' layout space while the offline panel is
        // shown.
        viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_ABOCODE", layoutNoConnection)
        layoutNoConnection.visibility = View.VISIBLE
        aboCodeInput.visibility = View.INVISIBLE
        btnNext.visibility = View.INVISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    override fun showVouchers(aboCodes: List<Voucher>) {
        vouchers = aboCodes
        if (aboCodes.isNotEmpty()) {
            setupRecyclerView()
        }
    }

    override fun showError(errorMessage: String) {
        setLoadingState(false)
        showToast2(errorMessage)
    }

    override fun onActivationSuccess(successMessage: String) {
        // Example: the success message "Done" is sent as the bus constant followed by "#Done", and
        // the host activity is then finished.
        val message = MessageBus.MESSAGE_ABOCODE_CONSUMED + "#" + successMessage
        rxStringMessageBus.send(message)
        requireActivity().finish()
    }


}
