package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Asks the backend for a device's auth token, with the app's key and secret. */
public class AuthTokenRequest {

    @SerializedName("appKey")
    String appKey;

    @SerializedName("appSecret")
    String appSecret;

    @SerializedName("deviceId")
    String deviceId;

    /** Wished lifetime of the token in seconds; the backend may give less. */
    @SerializedName("preferredTTL")
    int preferredTTL;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPreferredTTL(int preferredTTL) {
        this.preferredTTL = preferredTTL;
    }

    @Override
    public String toString() {
        return "AuthTokenRequest { deviceId=" + deviceId + ", preferredTTL=" + preferredTTL + '}';
    }
}
