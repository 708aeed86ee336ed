package at.apa.pdfwlclient.data.model.api;

import json.JsonField;

/**
 * OAuth2 token response mapped from snake_case JSON keys; expires_in is a lifetime in seconds, not
 * an absolute time.
 */
public class OAuth2TokenResponse {

    @JsonField("access_token")
    public String accessToken;

    @JsonField("expires_in")
    public int expiresInSeconds;

    @JsonField("refresh_token")
    public String refreshToken;

    @JsonField("scope")
    public String scope;

    @JsonField("token_type")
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
