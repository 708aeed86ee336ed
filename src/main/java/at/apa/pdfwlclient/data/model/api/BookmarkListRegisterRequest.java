package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Registers (or unregisters) this device for the bookmark list of a user. */
public class BookmarkListRegisterRequest {

    @SerializedName("userName")
    String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "BookmarkListRegisterRequest { userName=" + userName + '}';
    }
}
