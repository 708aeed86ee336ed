/*
 * Request body asking the server to verify one payment for an issue. It carries the issue id, the
 * payment id and the provider name as strings under the annotated keys.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class VerifyPaymentRequest {

    @SerializedName("issueId")
    String issueId;

    /**
     * All three fields stay null until set, and Gson's default settings then leave them out of the
     * JSON.
     */
    @SerializedName("paymentId")
    String paymentId;

    @SerializedName("paymentProvider")
    String paymentProvider;

    public String getIssueId() {
        return issueId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    @Override
    public String toString() {
        return "VerifyPaymentRequest {" +
                "issueId='" + issueId + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", paymentProvider='" + paymentProvider + '\'' +
                '}';
    }
}
