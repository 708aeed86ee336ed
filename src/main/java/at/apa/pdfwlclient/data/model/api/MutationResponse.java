/*
 * Holds one mutation entry as Gson builds it from JSON, with each field bound to the key named in
 * its annotation and exposed through plain getters and setters. The fields are package-private so
 * MutationResponse$$Parcelable in this package can read and write them directly. Renaming, adding
 * or retyping a field therefore means updating that wrapper's write and read in step.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MutationResponse {

    /**
     * Stays null when the JSON has no flags key, and the parcel wrapper keeps that null apart from
     * an empty list.
     */
    @SerializedName("flags")
    List<String> flags;

    @SerializedName("freeMutation")
    boolean freeMutation;

    @SerializedName("mainMutation")
    boolean mainMutation;

    @SerializedName("name")
    String name;

    @SerializedName("shortcut")
    String shortcut;

    @SerializedName("type")
    String type;

    public List<String> getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    public String getShortcut() {
        return shortcut;
    }

    public String getType() {
        return type;
    }

    public boolean isFreeMutation() {
        return freeMutation;
    }

    public boolean isMainMutation() {
        return mainMutation;
    }

    public void setFlags(List<String> flags) {
        this.flags = flags;
    }

    public void setFreeMutation(boolean freeMutation) {
        this.freeMutation = freeMutation;
    }

    public void setMainMutation(boolean mainMutation) {
        this.mainMutation = mainMutation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only name and shortcut are quoted in this text; type and the list are printed bare.
        return "MutationResponse { flags=" + flags + ", freeMutation=" + freeMutation + ", mainMutation=" + mainMutation + ", name='" + name + '\'' + ", shortcut='" + shortcut + '\'' + ", type=" + type + '}';
    }
}
