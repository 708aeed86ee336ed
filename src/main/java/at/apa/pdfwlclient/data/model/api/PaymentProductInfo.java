/*
 * Describes the product behind a payment: provider, product id and type as strings. It arrives
 * nested under paymentProductInfo in VerifyPaymentResponse, and Gson fills it through the
 * annotated keys.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class PaymentProductInfo {

    @SerializedName("paymentProvider")
    String paymentProvider;

    @SerializedName("productId")
    String productId;

    @SerializedName("type")
    String type;

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes every value, so a null field prints as 'null' in quotes.
        return "PaymentProductInfo {" +
                "paymentProvider='" + paymentProvider + '\'' +
                ", productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
