/*
 * Gson model that groups a bezugsart value with payment details: a product id and type, a payment
 * provider, and a voucher code with its definition id. The string fields start as null and
 * voucherDefId as 0 until they are parsed or set. toString prints one field per line and wraps
 * only paymentProductId and voucherCode in quotes.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class BezugsartInfo {
    /**
     * Kept as a free string; nothing here limits which values are allowed.
     */
    @SerializedName(value = "bezugsart")
    String bezugsart;
    @SerializedName(value = "paymentProductId")
    String paymentProductId;
    @SerializedName(value = "paymentProductType")
    String paymentProductType;
    @SerializedName(value = "paymentProvider")
    String paymentProvider;
    @SerializedName(value = "voucherCode")
    String voucherCode;
    /**
     * An int id kept beside the string voucherCode. It reads 0 when absent, which cannot be told
     * apart from an explicit 0.
     */
    @SerializedName(value = "voucherDefId")
    int voucherDefId;

    public String getBezugsart() {
        return bezugsart;
    }

    public String getPaymentProductId() {
        return paymentProductId;
    }

    public String getPaymentProductType() {
        return paymentProductType;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public int getVoucherDefId() {
        return voucherDefId;
    }

    public void setBezugsart(String bezugsart) {
        this.bezugsart = bezugsart;
    }

    public void setPaymentProductId(String paymentProductId) {
        this.paymentProductId = paymentProductId;
    }

    public void setPaymentProductType(String paymentProductType) {
        this.paymentProductType = paymentProductType;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherDefId(int voucherDefId) {
        this.voucherDefId = voucherDefId;
    }

    @Override
    public String toString() {
        return "BezugsartInfo {\n" +
            "  bezugsart=" + bezugsart + "\n" +
            "  paymentProductId='" + paymentProductId + '\'' + "\n" +
            "  paymentProductType=" + paymentProductType + "\n" +
            "  paymentProvider=" + paymentProvider + "\n" +
            "  voucherCode='" + voucherCode + '\'' + "\n" +
            "  voucherDefId=" + voucherDefId + "\n" +
            '}';
    }
}
