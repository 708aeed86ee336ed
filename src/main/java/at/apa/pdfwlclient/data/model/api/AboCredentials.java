/*
 * Holds a user's login data: username, password, access and refresh tokens and an aboDevMode
 * string, each mapped to a JSON key by Gson through SerializedName. The access token expiry time
 * is transient, so Gson neither writes nor reads it and it exists only in memory.
 * getCopyWithoutRefreshToken builds a separate instance that carries the serialized fields apart
 * from the refresh token.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class AboCredentials {
    @SerializedName(value = "username")
    String username;
    @SerializedName(value = "password")
    String password;
    @SerializedName(value = "accessToken")
    String accessToken;
    @SerializedName(value = "refreshToken")
    String refreshToken;
    @SerializedName(value = "aboDevMode")
    String aboDevMode;
    /**
     * Because it is transient, it is 0 after Gson deserialization and in copies made by
     * getCopyWithoutRefreshToken, until the setter is called again.
     */
    transient long oauth2AccessTokenExpirationDateInMillis;

    public AboCredentials() {
    }

    /**
     * Returns null for null input. Otherwise it returns a new object that references the same
     * username, password, access token and aboDevMode strings. The expiry time is left at 0.
     */
    public static AboCredentials getCopyWithoutRefreshToken(AboCredentials aboCredentials) {
        if (aboCredentials == null) {
            return null;
        }
        AboCredentials newAboCredentials = new AboCredentials();
        newAboCredentials.setAccessToken(aboCredentials.getAccessToken());
        newAboCredentials.setUsername(aboCredentials.getUsername());
        newAboCredentials.setPassword(aboCredentials.getPassword());
        newAboCredentials.setAboDevMode(aboCredentials.getAboDevMode());
        // refreshToken is intentionally not copied
        return newAboCredentials;
    }

    public String getAboDevMode() {
        return aboDevMode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getOauth2AccessTokenExpirationDateInMillis() {
        return oauth2AccessTokenExpirationDateInMillis;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public void setAboDevMode(String aboDevMode) {
        this.aboDevMode = aboDevMode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOauth2AccessTokenExpirationDateInMillis(long oauth2AccessTokenExpirationDateInMillis) {
        this.oauth2AccessTokenExpirationDateInMillis = oauth2AccessTokenExpirationDateInMillis;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "AboCredentials{" +
            "password='" + password + '\'' +
            ", username='" + username + '\'' +
            ", refreshToken='" + refreshToken + '\'' +
            ", accessToken='" + accessToken + '\'' +
            ", aboDevMode='" + aboDevMode + '\'' +
            ", oauth2AccessTokenExpirationDateInMillis=" + oauth2AccessTokenExpirationDateInMillis +
            '}';
    }
}
