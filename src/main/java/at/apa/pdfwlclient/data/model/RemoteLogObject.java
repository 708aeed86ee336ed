/*
 * An immutable value: all ten strings are set once by the constructor, and Gson writes them under
 * the keys named in @SerializedName, which equal the field names. There are no getters, so the
 * values leave the object only through serialization or toString.
 */
package at.apa.pdfwlclient.data.model;

import com.google.gson.annotations.SerializedName;

/** One line of the remote device log, as sent to the log endpoint. */
public class RemoteLogObject {

    @SerializedName("appId")
    private final String appId;
    @SerializedName("environment")
    private final String environment;
    @SerializedName("timestamp")
    private final String timestamp;
    @SerializedName("deviceId")
    private final String deviceId;
    @SerializedName("osVersion")
    private final String osVersion;
    @SerializedName("appVersion")
    private final String appVersion;
    @SerializedName("action")
    private final String action;
    @SerializedName("level")
    private final String level;
    @SerializedName("message")
    private final String message;
    @SerializedName("issueId")
    private final String issueId;

    /**
     * Ten String parameters in a row, so swapping two at a call site still compiles; arguments
     * must follow exactly this order.
     */
    public RemoteLogObject(String appId, String environment, String timestamp, String deviceId, String osVersion,
                           String appVersion, String action, String level, String message, String issueId) {
        this.appId = appId;
        this.environment = environment;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.action = action;
        this.level = level;
        this.message = message;
        this.issueId = issueId;
    }

    @Override
    public String toString() {
        // Prints only timestamp, action, level, message and issueId, leaving out the app,
        // environment, device and version fields.
        return "RemoteLogObject { timestamp=" + timestamp + ", action=" + action + ", level=" + level + ", message=" + message
                + ", issueId=" + issueId + '}';
    }
}
