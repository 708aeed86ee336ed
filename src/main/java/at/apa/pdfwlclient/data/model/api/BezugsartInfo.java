package at.apa.pdfwlclient.data.model.api;

import l5.c_2;

/**
 * Groups the Bezugsart value with payment product, provider and voucher data. Strings stay null
 * when never set. voucherDefId is a primitive int that reads 0, so 0 cannot be told apart from an
 * unset value.
 */
public class BezugsartInfo {
    @c_2(value = "bezugsart")
    String bezugsart;
    @c_2(value = "paymentProductId")
    String paymentProductId;
    @c_2(value = "paymentProductType")
    String paymentProductType;
    @c_2(value = "paymentProvider")
    String paymentProvider;
    @c_2(value = "voucherCode")
    String voucherCode;
    @c_2(value = "voucherDefId")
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
        // Multi-line output. Only paymentProductId and voucherCode are quoted, so empty values of
        // the other fields show nothing after "=".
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
