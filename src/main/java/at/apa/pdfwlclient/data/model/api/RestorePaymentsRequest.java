/*
 * Request body listing the payment ids to restore for one payment provider, serialized by Gson
 * under the annotated keys.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RestorePaymentsRequest {

    /**
     * If this list is left null, Gson's default settings drop the key from the JSON instead of
     * sending an empty array.
     */
    @SerializedName("paymentIds")
    List<String> paymentIds;

    @SerializedName("paymentProvider")
    String paymentProvider;

    public List<String> getPaymentIds() {
        return paymentIds;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public void setPaymentIds(List<String> paymentIds) {
        this.paymentIds = paymentIds;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    @Override
    public String toString() {
        return "RestorePaymentsRequest {" +
                "paymentIds=" + paymentIds +
                ", paymentProvider='" + paymentProvider + '\'' +
                '}';
    }
}
