package app.callbacks

import android.app.Activity
import app.ui.MessageHelper
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import ha.a_2
import t7.e_2

/**
 * Reports the result of a subscription restore.
 */
class RestoreSubscriptionsCallback(private val activity: Activity) : e_2<RestorePaymentsResponse>() {
    override fun onSuccess(restorePaymentsResponse: RestorePaymentsResponse) {
        a_2.a("Billing -> restoreSubscriptionsToBackend: $restorePaymentsResponse")
        // On success the user sees the renewal dialog message.
        MessageHelper.showMessage(activity, R.string.prefs_category_subscription_renew_dialogmessage)
    }

    /**
     * Failures are only logged; nothing is shown to the user.
     */
    override fun onError(t: Throwable) {
        a_2.e(t, "Billing -> " + "error restoreSubscriptionsToBackend " + t.message)
    }

}
