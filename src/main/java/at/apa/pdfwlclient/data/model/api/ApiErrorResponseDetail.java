/*
 * Gson model for one entry in an error response's details list, holding key, property and message
 * strings that all start empty. The summary text built by ApiErrorResponse uses property and
 * message but not key.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class ApiErrorResponseDetail {
    @SerializedName(value = "key")
    private String key = "";
    @SerializedName(value = "property")
    private String property = "";
    @SerializedName(value = "message")
    private String message = "";

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public String getProperty() {
        return property;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public String toString() {
        return "ApiErrorResponseDetail {" +
            "key='" + key + '\'' +
            ", property='" + property + '\'' +
            ", message='" + message + '\'' +
            '}';
    }
}
