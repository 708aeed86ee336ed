package at.apa.pdfwlclient.data.model.api;

import l5.c_2;

/**
 * All three fields start as "", so the getters return non-null strings unless null is stored
 * explicitly. A null property or message prints as "null" in ApiErrorResponse summaries.
 */
public class ApiErrorResponseDetail {
    @c_2(value = "key")
    private String key = "";
    @c_2(value = "property")
    private String property = "";
    @c_2(value = "message")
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
