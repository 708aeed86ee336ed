/*
 * Wraps a list of BookmarkItem entries with the list's own id and its create and change times,
 * mapped to JSON by Gson through @SerializedName; the timestamps are kept as the raw strings the
 * JSON carries.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookmarkList {

    @SerializedName("id")
    String id;

    /**
     * Null when the key is absent from the JSON, so callers that iterate it must check first; the
     * getter hands out the stored list itself, so changes made through it affect this object.
     */
    @SerializedName("bookmarkItems")
    List<BookmarkItem> bookmarkItems;

    @SerializedName("changeTime")
    String changeTime;

    @SerializedName("createTime")
    String createTime;

    public List<BookmarkItem> getBookmarkItems() {
        return bookmarkItems;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public void setBookmarkItems(List<BookmarkItem> bookmarkItems) {
        this.bookmarkItems = bookmarkItems;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BookmarkList {" +
                "id='" + id + '\'' +
                ", changeTime='" + changeTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", bookmarkItems=" + bookmarkItems +
                '}';
    }

}
