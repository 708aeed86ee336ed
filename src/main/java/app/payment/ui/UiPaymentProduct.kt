/*
 * Immutable data class grouping nine String values for the payment UI, with generated equality,
 * copy and toString.
 */
package app.payment.ui

data class UiPaymentProduct(
    val name: String,
    val description: String,
    val price: String,
    val paymentType: String,
    val productId: String,
    val thumbnailUrl: String,
    val mutation: String,
    val issueDate: String
)
