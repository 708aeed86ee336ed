/*
 * Maps the JSON reply of an OAuth 2.0 token endpoint onto public fields, using that standard's
 * snake_case key names.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class OAuth2TokenResponse {

    @SerializedName("access_token")
    public String accessToken;

    /**
     * A lifetime in seconds counted from when the token was issued, not a point in time; it stays
     * 0 if the key is missing.
     */
    @SerializedName("expires_in")
    public int expiresInSeconds;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("scope")
    public String scope;

    @SerializedName("token_type")
    public String tokenType;

    @Override
    public String toString() {
        return "OAuth2RenewTokenResponse" +
                "{accessToken='" + accessToken + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiresIn='" + expiresInSeconds + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
