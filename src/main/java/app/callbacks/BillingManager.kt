/*
 * Wraps a Play Billing client. Construction starts the connection, and each successful setup
 * refreshes the owned INAPP and SUBS purchases. Purchases from that refresh, or from a purchase
 * flow, pass through processPurchases. It keeps the PURCHASED ones and consumes them (INAPP) or
 * acknowledges them (SUBS). Each SKU of a successfully handled purchase is then verified through
 * dataManager.verifyPayment. launchPurchaseFlow stores the callback, issueId and purchaseType that
 * later results rely on. Failed or dropped connections retry on the main looper with a doubling
 * delay. disposeBilling releases the Rx subscriptions and ends the connection.
 */
package app.callbacks

import io.reactivex.disposables.CompositeDisposable as b_2
import io.reactivex.disposables.Disposable as c_2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.data.DataManager
import app.ui.DisposeUtils
import app.ui.MessageHelper
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import timber.log.Timber
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * BillingManager implements a layer on the Google Play Billing Library.
 * It contains logic to allow purchases and subscriptions, and it also queries purchases and
 * subscriptions whenever the app starts.
 */
class BillingManager
(
    private val context: Context,
    private val dataManager: DataManager
) : BillingClientStateListener, PurchasesUpdatedListener {

    // The client is built with this object as its purchase listener, so purchase-flow results come
    // back through onPurchasesUpdated.
    private val billingClient: BillingClient

    // Set by launchPurchaseFlow and cleared by detachCallback and disposeBilling. Verification
    // outcomes reach it only while it is non-null.
    private var callback: ResultCallback? = null

    // Holds only the most recent verification subscription; sendReceiptToBackend disposes the
    // previous one before replacing it.
    private var verifyDisposable: c_2? = null
    private var restoreDisposable: c_2? = null

    // Wait before the next reconnect attempt. A successful setup resets it to 1000 ms, and each
    // scheduleReconnect doubles it.
    private var reconnectDelayMs = 1000L
    // Posts to the main looper, so reconnect attempts run on the main thread whatever thread
    // reported the failure.
    private val reconnectHandler = Handler(Looper.getMainLooper())

    // Issue id of the last launchPurchaseFlow. It goes into every verification request, including
    // those triggered by refreshes, until the next launchPurchaseFlow overwrites it.
    private var issueId = ""

    // Starts empty, and onPurchasesUpdated hands it to processPurchases. Until launchPurchaseFlow
    // sets it to INAPP or SUBS, purchases from the flow are neither consumed nor acknowledged.
    private var purchaseType = ""

    // Collects the verify and restore subscriptions. After disposeBilling disposes it, any later
    // addition is disposed at once.
    private val compositeDisposable = b_2()

    init {
        // enablePendingPurchases lets PENDING purchases reach processPurchases, where they only
        // produce a toast.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener (this)
            .build()
        // The outcome arrives asynchronously in onBillingSetupFinished, which starts the first
        // purchase refresh.
        connectToPlayBillingService()
    }

    // Example: sku "a", order "o", time 5 and token "t" give "a/o/orderhash_notusedanymore/5/t".
    // Both verification and restore requests use this format.
    private fun buildPaymentId(purchase: Purchase, sku: String): String {
        // Five slash-separated fields: sku, order id, a fixed placeholder, purchase time, token. The placeholder
        // keeps the field count at five.
        return "$sku/${purchase.orderId}/orderhash_notusedanymore/${purchase.purchaseTime}/${purchase.purchaseToken}".also {
            Timber.d("Billing -> getPaymentStringForBackend: $it")
        }
    }

    // Turns a response code into its constant name plus number for logging. Codes not listed come
    // back as the bare number, so 12 gives "12".
    private fun describeResponseCode(@BillingResponseCode billingResponseCode: Int): String {
        return when (billingResponseCode) {
            BillingResponseCode.ERROR -> "ERROR (6)"
            BillingResponseCode.OK -> "OK (0)"
            BillingResponseCode.USER_CANCELED -> "USER_CANCELED (1)"
            BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE (2)"
            BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE (3)"
            BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE (4)"
            BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR (5)"
            BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED (7)"
            BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED (8)"
            BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED (-1)"
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED (-2)"
            BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT (-3)"
            else -> billingResponseCode.toString()
        }
    }

    // Returns a Single that emits exactly once. On OK it emits the details list, or an empty list
    // when the library passes null; otherwise it emits an error carrying the debug message.
    // Nothing is queried until subscription, and each subscription issues a fresh query.
    private fun querySkuDetails(skuDetailsParams: SkuDetailsParams) : Single<List<SkuDetails>> {
        return Single.create { emitter ->
            Timber.d("Billing -> getSkuDetails for skuDetailsParams: ${skuDetailsParams.skusList}")
            // Query the sku details async
            billingClient.querySkuDetailsAsync(
                skuDetailsParams
            ) { billingResult, skuDetailsList ->

                Timber.d("Billing -> getSkuDetails(): ${skuDetailsParams.skusList}: $skuDetailsList")
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    emitter.onSuccess(skuDetailsList?.toList() ?: listOf())
                } else {
                    emitter.onError(Exception(billingResult.debugMessage))
                }
            }
        }
    }

    // Handles purchases one at a time, suspending on each consume call. Verification requests, one
    // per SKU, are sent only after a consume returns OK. A failed consume is just logged and
    // leaves that purchase unverified.
    private suspend fun handleConsumablePurchasesAsync(purchases: List<Purchase>) {
        Timber.d("Billing -> handleConsumablePurchasesAsync called")
        for (purchase in purchases) {
            // Purchases already acknowledged are skipped entirely: they are neither consumed nor
            // verified.
            if (purchase.isAcknowledged) {
                Timber.d("Billing -> consumePurchase purchase $purchase already acknowledged")
                continue
            }
            Timber.d("Billing -> handleConsumablePurchasesAsync foreach it is $purchase")
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            val consumeResult = billingClient.consumePurchase(consumeParams)
            if (consumeResult.billingResult.responseCode == BillingResponseCode.OK) {
                Timber.d("Billing -> consumePurchase() -> the issue with the id $issueId and the token $purchase.purchaseToken was consumed")
                for(sku in purchase.skus) {
                    sendReceiptToBackend(purchase, sku)
                }
            } else {
                Timber.e("Billing -> consumePurchase error: ${consumeResult.billingResult.debugMessage}")
            }
        }
    }

    // The state check runs once per SKU. A PURCHASED purchase with two SKUs is added to
    // validPurchases twice, and a PENDING one shows one toast per SKU.
    private suspend fun processPurchases(purchaseList: List<Purchase>, skuType: String) {
        Timber.d("Billing -> processPurchases called for skuType $skuType")
        val validPurchases = ArrayList<Purchase>(purchaseList.size)
        Timber.d("Billing -> processPurchases newBatch content $purchaseList")
        purchaseList.forEach { purchase ->
            purchase.skus.forEach { sku ->
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> validPurchases.add(purchase)
                    Purchase.PurchaseState.PENDING -> {
                        Timber.d("Billing -> Received a pending purchase of SKU: $sku")
                        // handle pending purchases, e.g. confirm with users about the pending
                        // purchases, prompt message box or notify users with instructions to
                        // complete the purchase
                        val pendingMessage = context.getString(R.string.billing_pending_purchase)
                        showToast(pendingMessage)
                    }
                    else -> {
                        Timber.d("Billing -> Received a purchase with stat ${purchase.purchaseState} of SKU: $sku")
                    }
                }
            }
        }
        // An empty list ends here. So does a skuType other than INAPP or SUBS, such as the initial
        // empty purchaseType, with nothing consumed or acknowledged.
        if (validPurchases.isNotEmpty()) {
            if (skuType == SkuType.INAPP) {
                handleConsumablePurchasesAsync(validPurchases)
            } else if (skuType == SkuType.SUBS) {
                acknowledgeNonConsumablePurchasesAsync(validPurchases)
            }
        }
    }

    /**
     * Queries the owned INAPP purchases.
     */
    private suspend fun queryInAppPurchasesAsync(): PurchasesResult {
        // Suspends until the library delivers the owned INAPP purchases together with their
        // BillingResult.
        return billingClient.queryPurchasesAsync( SkuType.INAPP)
    }

    /**
     * Calls the billing client functions to query the owned INAPP and SUBS purchases.
     */
    private suspend fun refreshPurchases() {
        Timber.d("Billing -> Refreshing purchases.")
        // Query INAPP purchases
        val inAppPurchases = queryInAppPurchasesAsync()
        val inAppPurchasesBillingResult = inAppPurchases.billingResult
        if (inAppPurchasesBillingResult.responseCode != BillingResponseCode.OK) {
            Timber.e("Billing -> Problem getting purchases: " + inAppPurchasesBillingResult.debugMessage)
        } else {
            Timber.d("Billing -> queryPurchasesAsync INAPP results: " + inAppPurchases.purchasesList)
            processPurchases(inAppPurchases.purchasesList, SkuType.INAPP)
        }

        // Query SUBS purchases
        val subscriptionPurchases = querySubscriptionPurchasesAsync()
        val subscriptionResultBillingResult = subscriptionPurchases.billingResult

        if (subscriptionResultBillingResult.responseCode != BillingResponseCode.OK) {
            Timber.e("Billing -> Problem getting subscriptions: ${subscriptionResultBillingResult.debugMessage}")
        } else {
            Timber.d("Billing -> queryPurchasesAsync SUBS results: ${subscriptionPurchases.purchasesList}")
            processPurchases(subscriptionPurchases.purchasesList, SkuType.SUBS)
        }
        Timber.d("Billing -> Refreshing purchases finished.")
    }

    /**
     * Called by the Billing Library when the connection to Google Play has been established
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Timber.d("Billing -> onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == BillingResponseCode.OK) {
            // Resetting here means the next disconnect starts the backoff again at one second.
            reconnectDelayMs = 1000L
            // Each launch builds a new scope that nothing keeps a handle to, so disposeBilling
            // does not cancel a refresh already running.
            CoroutineScope(Job() + Dispatchers.Default).launch {
                refreshPurchases()
            }
        } else {
            // A failed setup retries through the same backoff as a disconnect.
            scheduleReconnect()
        }
    }

    /**
     * Called by the Billing Library when the Billing Service is disconnected.
     * Reconnects the Billing Client with a backoff strategy.
     */
    override fun onBillingServiceDisconnected() {
        scheduleReconnect()
    }

    // Worked delays: 1 s, 2 s, 4 s and so on up to 512 s. The next doubling, 1024 s, is clamped to
    // 900 s, and every later attempt waits 900 s.
    private fun scheduleReconnect() {
        // the delay doubles with every attempt, up to 15 minutes
        reconnectHandler.removeCallbacksAndMessages(null) // one pending reconnect: a failed setup also reports a disconnect
        reconnectHandler
            .postDelayed({ billingClient.startConnection(this)}, reconnectDelayMs)
        // Doubling happens after the post, so the stored value is the wait for the following
        // attempt, not the one just scheduled.
        reconnectDelayMs = min(reconnectDelayMs * 2, 900000L)
    }

    // Sends one SKU of a purchase to the backend with the current issueId and provider "GOOGLE".
    // The response is handled on the main thread.
    private fun sendReceiptToBackend(purchase: Purchase, productId: String) {
        val payload = VerifyPaymentRequest()
        payload.issueId = issueId
        payload.paymentProvider = "GOOGLE"
        payload.paymentId = buildPaymentId(purchase, productId)
        // Disposing the earlier request means that, when several SKUs or purchases are verified in
        // a row, only the latest request still reports to callback.
        DisposeUtils.dispose(verifyDisposable)
        verifyDisposable = dataManager.verifyPayment(payload)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeWith(object: io.reactivex.observers.DisposableSingleObserver<VerifyPaymentResponse>() {
                override fun onSuccess(verifyPaymentResponse: VerifyPaymentResponse) {
                    Timber.d("Billing -> sendReceiptToBackend: verifyPaymentResponse=%s", verifyPaymentResponse)
                    // Only the status "VALID" counts as success. Any other status reaches
                    // onFailure as "status: statusMessage".
                    if(verifyPaymentResponse.status == "VALID") {
                        val purchaseSuccess = context.getString(R.string.billing_purchase_finished)
                        showToast(purchaseSuccess)
                        callback?.onSuccess(issueId)
                    } else {
                        callback?.onFailure("${verifyPaymentResponse.status}: ${verifyPaymentResponse.statusMessage}")
                    }
                }

                override fun onError(t: Throwable) {
                    Timber.e(t,"Billing -> sendReceiptToBackend: verifyPaymentResponse=" + t.message)
                    // Network or parsing failures are reported with a generic localized message
                    // instead of the throwable's text.
                    callback?.onFailure(context.getString(R.string.billing_purchase_error_subscription))
                }

            }).also { compositeDisposable.add(it) }
    }

    private fun showToast(text: String) {
        // Posting to the main looper lets the coroutines on the Default dispatcher show toasts.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Acknowledge a purchase.
     *
     * If you have not yet acknowledged the purchase, acknowledge it now.
     */
    private suspend fun acknowledgeNonConsumablePurchasesAsync(purchases: List<Purchase>) {
        Timber.d("Billing -> acknowledgeNonConsumablePurchasesAsync called")
        for (purchase in purchases) {

            if (purchase.isAcknowledged) {
                Timber.d("Billing -> handleConsumablePurchasesAsync purchase $purchase already acknowledged")
                continue
            }
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Unlike consumePurchase, this suspending extension returns the BillingResult
            // directly.
            val acknowledgePurchaseResult = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
            val responseCode = acknowledgePurchaseResult.responseCode
            if (responseCode != BillingResponseCode.OK) {
                Timber.e("Billing -> Error acknowledging purchase: ${purchase.skus}")
            } else {
                purchase.skus.forEach { sku ->
                // purchase acknowledged
                    Timber.d("Billing -> acknowledgePurchase() -> the issue with the id $issueId and the token ${purchase.purchaseToken} and sku=$sku was acknowledged")
                    sendReceiptToBackend(purchase, sku)
                }
            }
        }
    }

    // Returns true only when a connection attempt was started. The init block ignores the result.
    private fun connectToPlayBillingService(): Boolean {
        Timber.w("Billing -> connectToPlayBillingService")
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    // The returned Single queries lazily, as querySkuDetails describes; an empty id list is passed
    // through unchanged.
    fun getSubscriptionSkuDetails(paymentProductIds: List<String>) : Single<List<SkuDetails>>{
        Timber.d("Billing -> getSubscriptionSkuDetails(paymentProductIds: $paymentProductIds)")
        val subSkuParams = SkuDetailsParams.newBuilder()
            .setSkusList(paymentProductIds)
            .setType(SkuType.SUBS)
            .build()
        return querySkuDetails(subSkuParams)
    }

    // Same as getSubscriptionSkuDetails but with INAPP type, so subscription ids are not found
    // here.
    fun getInAppPurchaseSkuDetails(paymentProductIds: List<String>): Single<List<SkuDetails>> {
        Timber.d("Billing -> getInAppPurchaseSkuDetails(paymentProductIds: $paymentProductIds)")
        val inAppSkuParams = SkuDetailsParams.newBuilder()
            .setSkusList(paymentProductIds)
            .setType(SkuType.INAPP)
            .build()
        return querySkuDetails(inAppSkuParams)
    }

    // Stores callback, issueId and purchaseType before querying; onPurchasesUpdated and the
    // verification step read them later. It then looks up the single product and, if found,
    // launches the billing flow for the first result.
    fun launchPurchaseFlow(callback: ResultCallback, activity: Activity, isSubscription: Boolean, productId: String, issueId : String) {
        this.callback = callback
        this.issueId = issueId

        purchaseType = if (isSubscription) SkuType.SUBS else SkuType.INAPP
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setType(purchaseType)
            .setSkusList(listOf(productId))
            .build()

        billingClient.querySkuDetailsAsync(skuDetailsParams
        ) { result, skuDetailsList ->
            val responseCode = result.responseCode
            Timber.d("Billing -> onSkuDetailsResponse ${describeResponseCode(responseCode)}")
            // The details list alone decides success. With no details, a snackbar appears only for
            // SERVICE_UNAVAILABLE and SERVICE_DISCONNECTED; other codes are just logged.
            if (!skuDetailsList.isNullOrEmpty()) {
                val skuDetails = skuDetailsList.get(0)
                Timber.d("Billing-> onSkuDetailsResponse $skuDetails")
                // Process the result.
                val purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails) // Returned from a previous query.
                    .build()

                // Only the launch result is logged here. The purchase outcome itself arrives later
                // in onPurchasesUpdated.
                val busRes = billingClient.launchBillingFlow(activity, purchaseParams)
                Timber.i("Billing -> onSkuDetailsResponse result ${describeResponseCode(busRes.responseCode)}")
        } else {
                Timber.d("Billing -> No sku found from query")
                if(responseCode == BillingResponseCode.SERVICE_UNAVAILABLE
                    || responseCode == BillingResponseCode.SERVICE_DISCONNECTED) {
                    MessageHelper.showSnackbarResWithOk(activity, R.string.error_billing_serviceunavailable)
                }
            }
        }
    }

    // Public so that callers outside this class can read the owned subscriptions directly.
    suspend fun querySubscriptionPurchasesAsync(): PurchasesResult =
        billingClient.queryPurchasesAsync(SkuType.SUBS)

    // Queries the owned subscriptions and sends all their payment ids in a single restore request.
    // RestoreSubscriptionsCallback handles the response in the given activity.
    fun restoreSubscriptionsToBackend(activity: Activity) {
        CoroutineScope(Job() + Dispatchers.Default).launch {
            Timber.d("Billing -> restoreSubscriptionsToBackend")
            val query = querySubscriptionPurchasesAsync()
            // The list alone decides this branch; the query's BillingResult is not checked.
            if (query.purchasesList.isEmpty()) {
                MessageHelper.showSnackbarResWithOk(activity, R.string.error_restoresubscription_nosubscriptions)
                return@launch
            }
            val payload = RestorePaymentsRequest()
            payload.paymentProvider = "GOOGLE"
            // Example: purchases with SKUs [a, b] and [c] produce three ids, in the order a, b, c.
            payload.paymentIds = query.purchasesList.flatMap { purchase ->
                purchase.skus.map { sku ->
                    buildPaymentId(purchase, sku)
                }
            }
            DisposeUtils.dispose(restoreDisposable)
            restoreDisposable = dataManager.restorePayment(payload)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(RestoreSubscriptionsCallback(activity))
                .also { compositeDisposable.add(it) }
        }
    }

    // Outstanding verification requests keep running, but their outcomes no longer reach any
    // callback; a valid result still shows the success toast.
    fun detachCallback() {
        callback = null
    }


    // A disposed CompositeDisposable cannot be reused, so subscriptions made after this call are
    // disposed immediately.
    fun disposeBilling() {
        compositeDisposable.dispose()
        billingClient.endConnection()
        callback = null
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Timber.w("Billing -> onPurchasesUpdated ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                if (purchases == null) {
                    Timber.w("Billing -> onPurchasesUpdated: Null Purchase List Returned from OK response!")
                } else {
                    CoroutineScope(Job() + Dispatchers.Default).launch {
                        processPurchases(purchases, purchaseType)
                    }
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                Timber.d("Billing -> onPurchasesUpdated: User cancelled purchase flow.")
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                Timber.d("Billing -> onPurchasesUpdated DEVELOPER_ERROR: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.d("Billing -> onPurchasesUpdated ITEM_ALREADY_OWNED: ${billingResult.debugMessage}")
                CoroutineScope(Job() + Dispatchers.Default).launch {
                    refreshPurchases()
                }
            }
            else -> {
                val purchaseError = context.getString(R.string.billing_purchase_error)
                showToast(purchaseError)
                Timber.w("Billing -> onPurchasesUpdated error (${describeResponseCode(billingResult.responseCode)}); debugMessage=${billingResult.debugMessage}")
            }
        }
    }
}
