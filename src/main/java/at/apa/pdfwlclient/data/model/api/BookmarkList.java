package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import l5.c_2;

/**
 * A bookmark list with its items and two time stamps kept as Strings. No parsing or format check
 * happens here.
 */
public class BookmarkList {

    @c_2("id")
    String id;

    @c_2("bookmarkItems")
    List<BookmarkItem> bookmarkItems;

    @c_2("changeTime")
    String changeTime;

    @c_2("createTime")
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

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getBookmarkItems. Null is accepted.
     */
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
