/*
 * Callbacks the authentication WebView client uses to report errors and voucher results, start
 * purchases and close.
 */
package app.webauth

interface AuthView {

    fun showError(error: String)

    fun onVoucherResult(issueId: String?, message: String)

    fun onOpenOauthLogin()

    fun dismiss()

    fun startPurchase(issueId: String, productId: String, isSubscriptionPurchase: Boolean)
}
