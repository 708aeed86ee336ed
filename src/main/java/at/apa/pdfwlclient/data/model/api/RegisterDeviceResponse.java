package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** The device id the backend gave a registered installation. */
public class RegisterDeviceResponse {

    @SerializedName("deviceId")
    String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "RegisterDeviceResponse { deviceId=" + deviceId + '}';
    }
}
