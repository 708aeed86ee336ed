/*
 * A write-only request body: Gson sends udid and deviceType under those keys, and a field left
 * unset is null and so omitted under Gson's default settings.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Registers this installation (its udid) with the backend. */
public class RegisterDeviceRequest {

    @SerializedName("udid")
    String udid;

    @SerializedName("deviceType")
    String deviceType;

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "RegisterDeviceRequest { udid=" + udid + ", deviceType=" + deviceType + '}';
    }
}
