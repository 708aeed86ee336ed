/*
 * Holds a share URL and a JWT string returned together, filled by Gson into private fields.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class ShareLink {

    @SerializedName("jwt")
    private String jwt;

    @SerializedName("url")
    private String url;

    public String getJwt() {
        return jwt;
    }

    public String getUrl() {
        return url;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareLink {" +
                "url='" + url + '\'' +
                ", jwt='" + jwt + '\'' +
                '}';
    }
}
