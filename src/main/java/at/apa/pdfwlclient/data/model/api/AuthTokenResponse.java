/*
 * Gson model of a token endpoint reply. It maps the snake_case keys access_token, token_type and
 * expires_in onto Java fields whose names differ, so the annotations, not the field names, fix the
 * JSON format.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class AuthTokenResponse {
    @SerializedName(value = "access_token")
    String authToken;
    @SerializedName(value = "token_type")
    String tokenType;
    /**
     * A lifetime in seconds relative to the time of the reply, not an absolute time; reads 0 when
     * expires_in is missing.
     */
    @SerializedName(value = "expires_in")
    int expiresInSeconds;

    public String getAuthToken() {
        return authToken;
    }

    public int getExpiresInSeconds() {
        return expiresInSeconds;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setExpiresInSeconds(int expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public String toString() {
        return "AuthTokenResponse {" +
            "authToken='" + authToken + '\'' +
            ", tokenType='" + tokenType + '\'' +
            ", expiresInSeconds=" + expiresInSeconds +
            '}';
    }
}
