/*
 * One element of the restorePaymentEntries list in RestorePaymentsResponse. It reports, per
 * product, the server's status text and checksum for a restored payment. Gson fills the
 * package-private fields from the annotated keys. Every field is a plain string with no parsing or
 * checking here, so callers compare status values themselves.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class RestorePaymentEntry {

    @SerializedName("productId")
    String productId;

    @SerializedName("productType")
    String productType;

    /**
     * Carried as an opaque string; nothing here checks or computes it.
     */
    @SerializedName("receiptChecksum")
    String receiptChecksum;

    /**
     * The status keeps whatever string the server sent; no set of allowed values is enforced in
     * this class.
     */
    @SerializedName("status")
    String status;

    /**
     * Free text that goes with status; it may be null if the server leaves it out.
     */
    @SerializedName("statusMessage")
    String statusMessage;

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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
        return "RestorePaymentEntry {" +
                "productId='" + productId + '\'' +
                ", productType='" + productType + '\'' +
                ", receiptChecksum='" + receiptChecksum + '\'' +
                ", status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
