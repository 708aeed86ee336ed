/*
 * Runs the voucher calls of DataManager on the IO scheduler and hands results to the attached
 * AboCodeView on the main thread; each subscription goes into the presenter's disposables. Loading
 * failures are only logged, while activation failures are logged and shown.
 */
package abocode

import app.data.DataManager
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * Loads the vouchers of this device and redeems an abo code (voucher code) at the backend.
 */
class AboCodeFragmentPresenter(
    private val dataManager: DataManager,
    private val dateHelper: DateHelper,
) : BasePresenter<AboCodeView>() {

    fun loadVouchers() {
        disposables.add(dataManager.getAllVouchersForDevice(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vouchers: List<Voucher> -> view?.showVouchers(vouchers) },
                { throwable: Throwable -> Logger2.error(throwable, "loadVouchers") }))
    }

    /**
     * The success text names the code and, when known, its validity range.
     */
    fun activateAboCode(aboCode: String) {
        disposables.add(dataManager.consumeVoucher(aboCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ voucher: Voucher ->
                val context = view?.getContext3() ?: return@subscribe
                view?.onActivationSuccess(voucher.getVoucherSucessMessage(context, dateHelper))
            }, { throwable: Throwable ->
                Logger2.error(throwable, "activateAboCode")
                view?.showError(errorMessage(throwable))
            }))
    }

    /**
     * A RetrofitException is worded by the stats manager, anything else by its own message; a null
     * text becomes an empty string, so showError may receive an empty string.
     */
    private fun errorMessage(throwable: Throwable): String =
        if (throwable is RetrofitException) dataManager.statsManager.getErrorMessage(throwable) ?: "" else throwable.message ?: ""
}
