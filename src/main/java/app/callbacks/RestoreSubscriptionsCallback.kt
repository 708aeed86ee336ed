/*
 * Handles the result of a restore-payments request on the thread chosen by
 * restoreSubscriptionsToBackend. Success shows a confirmation snackbar in the given activity,
 * while errors are only logged.
 */
package app.callbacks

import android.app.Activity
import app.ui.MessageHelper
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import timber.log.Timber
import io.reactivex.observers.DisposableSingleObserver as e_2

/**
 * Single-use observer: a new instance is created for each restore request.
 */
class RestoreSubscriptionsCallback(private val activity: Activity) : e_2<RestorePaymentsResponse>() {
    override fun onSuccess(restorePaymentsResponse: RestorePaymentsResponse) {
        Timber.d("Billing -> restoreSubscriptionsToBackend: $restorePaymentsResponse")
        MessageHelper.showSnackbarResource(activity, R.string.prefs_category_subscription_renew_dialogmessage)
    }

    override fun onError(t: Throwable) {
        Timber.e(t, "Billing -> " + "error restoreSubscriptionsToBackend " + t.message)
    }

}
