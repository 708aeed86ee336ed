package abocode

import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.MvpView

/**
 * View of AboCodeFragmentPresenter: the abo code screen and the abo code onboarding page.
 */
interface AboCodeView : MvpView {
    fun showVouchers(aboCodes: List<Voucher>)
    fun onActivationSuccess(successMessage: String)
    fun showError(errorMessage: String)
}
