/*
 * Reply to a restore request: the provider name plus one RestorePaymentEntry per product. Gson
 * builds the nested entries from the restorePaymentEntries array.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RestorePaymentsResponse {

    @SerializedName("paymentProvider")
    String paymentProvider;

    /**
     * Null when the key is absent and an empty list when the JSON array is empty, so callers
     * should handle both cases.
     */
    @SerializedName("restorePaymentEntries")
    List<RestorePaymentEntry> restorePaymentEntries;

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public List<RestorePaymentEntry> getRestorePaymentEntries() {
        return restorePaymentEntries;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setRestorePaymentEntries(List<RestorePaymentEntry> restorePaymentEntries) {
        this.restorePaymentEntries = restorePaymentEntries;
    }

    @Override
    public String toString() {
        return "RestorePaymentsResponse {" +
                "paymentProvider='" + paymentProvider + '\'' +
                ", restorePaymentEntries=" + restorePaymentEntries +
                '}';
    }
}
