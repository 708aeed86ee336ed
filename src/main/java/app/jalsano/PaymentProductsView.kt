/*
 * Receives either the finished product list or the error that stopped loading.
 */
package app.jalsano

import app.payment.ui.UiPaymentProduct
import at.apa.pdfwlclient.ui.MvpView

interface PaymentProductsView : MvpView {

    fun showPaymentProducts(products: List<UiPaymentProduct>)

    fun showPaymentError(error: Throwable)
}
