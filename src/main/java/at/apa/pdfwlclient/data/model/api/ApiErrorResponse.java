/*
 * Maps an error body returned by the API onto fields through Gson and turns it into a readable
 * summary. The string fields start empty and status starts at -1, so the defaults from the
 * no-argument construction stay in place for any key the JSON lacks. getErrorMessageString joins
 * the status, the non-empty text fields and any details into one string. toString dumps every
 * field for logging.
 */
package at.apa.pdfwlclient.data.model.api;

import android.text.TextUtils;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ApiErrorResponse {
    @SerializedName(value = "error")
    private String error = "";
    @SerializedName(value = "exception")
    private String exception = "";
    @SerializedName(value = "message")
    private String message = "";
    @SerializedName(value = "path")
    private String path = "";
    @SerializedName(value = "reason")
    private String reason = "";
    @SerializedName(value = "error_description")
    private String errorDescription = "";
    @SerializedName(value = "status")
    private int status = -1;
    @SerializedName(value = "details")
    List<ApiErrorResponseDetail> details;

    public List<ApiErrorResponseDetail> getDetails() {
        return details;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Builds the text as a newline, then "ApiErrorResponse: ", then the status if set, then each
     * non-empty value of error, reason, message and error description followed by ", ", then the
     * details in brackets. Example: status 400, error "Bad Request" and one detail with property
     * "email" and message "invalid" give "\nApiErrorResponse: 400 Bad Request,  [email invalid] ".
     */
    public String getErrorMessageString() {
        // putting together a nice message:
        String got = "";
        if (getStatus() != -1) {
            got = got + "\nApiErrorResponse: " + getStatus() + " ";
        } else {
            got = got + "\nApiErrorResponse: ";
        }
        // TextUtils.isEmpty treats null and "" alike, so a field set to null through a setter is
        // skipped here too.
        if (!TextUtils.isEmpty(getError())) {
            got = got + getError() + ", ";
        }
        if (!TextUtils.isEmpty(getReason())) {
            got = got + getReason() + ", ";
        }
        if (!TextUtils.isEmpty(getMessage())) {
            got = got + getMessage() + ", ";
        }
        if (!TextUtils.isEmpty(getErrorDescription())) {
            got = got + getErrorDescription() + ", ";
        }
        if (getDetails() != null) {
            got += " [";
            // A null property or message is concatenated as the text "null".
            for (ApiErrorResponseDetail detail : getDetails()) {
                got += detail.getProperty() + " " + detail.getMessage() + ", ";
            }
            // Drops the separator after the last detail. For an empty list nothing was appended,
            // the text ends in " [", and the result is " [] ".
            if (got.endsWith(", ")) {
                got = got.substring(0, got.length() - 2);
            }
            got += "] ";
        }
        // Removes the trailing separator left by the last text field when there is no details
        // block; after a details block the text ends in "] " and is kept as is.
        if (got.endsWith(", ")) {
            got = got.substring(0, got.length() - 2);
        }
        return got;
    }

    public String getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public void setDetails(List<ApiErrorResponseDetail> details) {
        this.details = details;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ApiErrorResponse {" +
            "error='" + error + '\'' +
            ", exception='" + exception + '\'' +
            ", message='" + message + '\'' +
            ", path='" + path + '\'' +
            ", reason='" + reason + '\'' +
            ", errorDescription='" + errorDescription + '\'' +
            ", status=" + status +
            ", details=" + details +
            '}';
    }

}
