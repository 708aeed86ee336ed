/*
 * Server reply to a payment check. It holds the verified product as a nested PaymentProductInfo
 * plus provider, checksum and status strings. Gson fills the package-private fields from the
 * annotated keys. No status value is checked in this class, so reading the result is left to its
 * callers.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class VerifyPaymentResponse {

    /**
     * Built by Gson from a nested JSON object; it is null when that object is absent.
     */
    @SerializedName("paymentProductInfo")
    PaymentProductInfo paymentProductInfo;

    @SerializedName("paymentProvider")
    String paymentProvider;

    @SerializedName("receiptChecksum")
    String receiptChecksum;

    /**
     * Kept as the raw string from the server; statusMessage carries the matching free text.
     */
    @SerializedName("status")
    String status;

    @SerializedName("statusMessage")
    String statusMessage;

    public PaymentProductInfo getPaymentProductInfo() {
        return paymentProductInfo;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public String getReceiptChecksum() {
        return receiptChecksum;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setPaymentProductInfo(PaymentProductInfo paymentProductInfo) {
        this.paymentProductInfo = paymentProductInfo;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setReceiptChecksum(String receiptChecksum) {
        this.receiptChecksum = receiptChecksum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // The nested PaymentProductInfo is printed through its own toString.
        return "VerifyPaymentResponse {" +
                "paymentProductInfo=" + paymentProductInfo +
                ", paymentProvider='" + paymentProvider + '\'' +
                ", receiptChecksum='" + receiptChecksum + '\'' +
                ", status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
