/*
 * Wraps a single AboCredentials object so that it serializes as a JSON object whose only key is
 * aboCredentials; toString embeds the credentials' own toString output.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class IssueDetailsRequestWrapper {

    @SerializedName("aboCredentials")
    AboCredentials aboCredentials;

    public AboCredentials getAboCredentials() {
        return aboCredentials;
    }

    public void setAboCredentials(AboCredentials aboCredentials) {
        this.aboCredentials = aboCredentials;
    }

    @Override
    public String toString() {
        return "IssueDetailsRequestWrapper { " +
                "aboCredentials=" + aboCredentials +
                "}";
    }

}
