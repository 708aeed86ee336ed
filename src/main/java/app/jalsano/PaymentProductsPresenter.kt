/*
 * Builds the product list for the payment screen. loadPaymentProducts takes the backend's product
 * ids, optionally keeping only subscriptions, and asks the billing manager for store details of
 * those ids as one-time purchases and as subscriptions. In parallel it fetches a single shelf
 * issue that supplies date, name and thumbnail defaults. Both results are merged into
 * UiPaymentProduct entries. The work runs on the io scheduler, and the view gets either the list
 * or the error on the main thread.
 */
package app.jalsano

import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateHelper as DateUtil
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.data.DataManager
import app.callbacks.BillingManager
import app.payment.ui.UiPaymentProduct
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.text.ParseException
import java.util.Currency

class PaymentProductsPresenter(private val dataManager: DataManager,
                               private val billingManager: BillingManager,
                               private val dateUtil: DateUtil) : BasePresenter<PaymentProductsView>() {

    private var disposable: Disposable? = null

    /**
     * date, mutationName and thumbnail describe one issue and apply only to non-subscription
     * products. When null or empty, the shelf issue is used instead.
     */
    fun loadPaymentProducts(onlyShowSubscriptions:Boolean,
                            clickedIssueId:String?,
                            mutationName:String?,
                            date:String?,
                            thumbnail:String?){
        Logger2.log("initUIPaymentProducts: onlyShowSubscriptions=$onlyShowSubscriptions, " +
                "clickedIssueId=$clickedIssueId, " +
                "mutationName=$mutationName, " +
                "date=$date, " +
                "thumbnail=$thumbnail")
        disposable = dataManager.getPaymentProducts() // Single<List<PaymentProductInfo>>
            .flattenAsObservable {it} // Observable<PaymentProductInfo>
            .filter {if (onlyShowSubscriptions) it.type=="SUBSCRIPTION" else true} // Observable<PaymentProductInfo>
            .map {it.productId} // Observable<String>
            .toList() // Single<List<String>>
            .flatMap { getInAppPurchasesAndSubs2(it) } // Single<List<SkuDetails>>
            .zipWith(fetchShelfIssues()){ iaps, lib -> createUiProducts(date, mutationName, thumbnail,
                iaps, lib) }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onProductsLoaded, ::onProductsError)
        disposable?.let { disposables.add(it) }
    }

    private fun onProductsLoaded(paymentProducts: List<UiPaymentProduct>) {
        Logger2.log("initUIPaymentProducts(): Created UI payment products successfully: $paymentProducts")
        view?.showPaymentProducts(paymentProducts)
    }

    private fun onProductsError(error: Throwable) {
        Logger2.error(error, "initUIPaymentProducts(): Creating UI payment products failed")
        view?.showPaymentError(error)
    }

    private fun getInAppPurchasesAndSubs2(paymentProductIds: List<String>): Single<List<SkuDetails>> {
        Logger2.log("getInAppPurchasesAndSubs(): paymentProductIds=$paymentProductIds")
        // Both store queries receive the same ids. The merged list puts in-app purchases before
        // subscriptions, and the UI list keeps that order.
        return billingManager.getInAppPurchaseSkuDetails(paymentProductIds)
            .zipWith(
                billingManager.getSubscriptionSkuDetails(paymentProductIds),
                BiFunction<List<SkuDetails>, List<SkuDetails>, List<SkuDetails>> { inAppPurchases, subscriptions ->
                    mergeProducts(
                        inAppPurchases,
                        subscriptions
                    )
                })
    }

    private fun mergeProducts(inAppPurchases: List<SkuDetails>, subscriptions: List<SkuDetails>): List<SkuDetails> {
        return inAppPurchases + subscriptions
    }

    @Throws(ParseException::class)
    private fun createUiProducts(
        date: String?,
        mutationName: String?,
        thumbnail: String?,
        skuDetailsList: List<SkuDetails>,
        issueResponse: ShelfIssuesResponse
    ): List<UiPaymentProduct> {
        Logger2.log("initUIPaymentProducts() create UiPaymentProduct -> skuDetailsList=$skuDetailsList, issueResponse=$issueResponse")
        return buildUiProducts(skuDetailsList, issueResponse, date, mutationName, thumbnail)
    }

    @Throws(ParseException::class)
    private fun buildUiProducts(
        skuDetailsList: List<SkuDetails>, issueResponse: ShelfIssuesResponse,
        date: String?, mutationName: String?, thumbnail: String?
    ): List<UiPaymentProduct> {
        // Exactly one UiPaymentProduct is created per SkuDetails, in input order.
        val count: Int = skuDetailsList.size
        val uiPaymentProductList: MutableList<UiPaymentProduct> = ArrayList(count)
        for (skuDetails in skuDetailsList) {
            // values passed in from outside only apply to single purchases, subscriptions use the latest issue
            val issueDate = if (date.isNullOrEmpty() || skuDetails.type == BillingClient.SkuType.SUBS) dateUtil.formatShortDate(
                issueResponse.issueResponse[0].issueDate
            ) else dateUtil.formatShortDate(dateUtil.parseIsoDate(date))
            val issueName =
                if (mutationName.isNullOrEmpty() || skuDetails.type == BillingClient.SkuType.SUBS) issueResponse.issueResponse[0].mutation.name else mutationName
            // A true hasThumb means the shelf issue's thumbnail replaces the passed one.
            val hasThumb = thumbnail.isNullOrEmpty() || skuDetails.type == BillingClient.SkuType.SUBS
            val issueThumbnail = if (hasThumb) issueResponse.issueResponse[0].firstPageThumbUrl else thumbnail
            // drops a trailing " (...)" suffix from the store title
            val title = skuDetails.title.replace("(?> \\(.+?\\))$".toRegex(), "")
            uiPaymentProductList.add(
                UiPaymentProduct(
                    title, skuDetails.description,
                    formatPrice(skuDetails),
                    skuDetails.type,
                    skuDetails.sku,
                    issueThumbnail,
                    issueName,
                    issueDate
                )
            )
        }
        return uiPaymentProductList
    }

    private fun formatPrice(skuDetails: SkuDetails): String {
        // Micros are divided as a Double, and the dot becomes a comma. For example, 4990000 gives
        // "4,99", but 5000000 gives "5,0".
        val price = (skuDetails.priceAmountMicros / 1E6).toString().replace(".", ",")
        // Currency.getInstance throws for an unknown ISO 4217 code. The symbol it returns depends
        // on the default locale.
        val currency = Currency.getInstance(skuDetails.priceCurrencyCode)
        if (skuDetails.type == BillingClient.SkuType.SUBS) {
            var period: String?
            period = when (skuDetails.subscriptionPeriod) {
                "P1M" -> view?.context3?.getString(R.string.native_auth_subscription_P1M)
                "P3M" -> view?.context3?.getString(R.string.native_auth_subscription_P3M)
                "P6M" -> view?.context3?.getString(R.string.native_auth_subscription_P6M)
                "P1Y" -> view?.context3?.getString(R.string.native_auth_subscription_P1Y)
                "P1W" -> view?.context3?.getString(R.string.native_auth_subscription_P1W)
                "P4W" -> view?.context3?.getString(R.string.native_auth_subscription_P4W)
                else -> ""
            }
            // For example, 9990000 micros in EUR with P1M gives "9,99€ " followed by the P1M
            // string.
            return price + currency.symbol + " " + period
        }
        return price + currency.symbol
    }

    private fun fetchShelfIssues(): Single<ShelfIssuesResponse> {
        // The first multishelf row id from bookmark storage selects the shelf that supplies the
        // issue defaults.
        return dataManager.bookmarkStorage.firstMultishelfRowConfigListId.flatMap{ buildIssueRequest(it) }
    }

    private fun buildIssueRequest(multishelfRowConfigId: Int): Single<ShelfIssuesResponse> {
        val shelfIssuesRequest = ShelfIssuesRequest()
        // Only one issue is requested, without sub-issues, and buildUiProducts reads it at index
        // 0.
        shelfIssuesRequest.setSize(1)
        val shelfIssuesRequestCriteria = ShelfIssuesRequestCriteria()
        shelfIssuesRequestCriteria.multishelfRowConfigId = multishelfRowConfigId
        shelfIssuesRequestCriteria.isIncludeSubIssues = false
        shelfIssuesRequest.setCriteria(shelfIssuesRequestCriteria)
        return dataManager.getShelfIssues(shelfIssuesRequest)
    }
}
