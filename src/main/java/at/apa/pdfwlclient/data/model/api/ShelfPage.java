/*
 * Paging block of a shelf response, filled by Gson from the page object.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Object holding information about page, size and whether there are more elements (Issues) returned by Issues-Response
 */
public class ShelfPage {

    /**
     * A caller paging through the shelf can use this flag to decide whether to ask for the next
     * number.
     */
    @SerializedName("hasNext")
    boolean hasNext;

    @SerializedName("number")
    int number;

    /**
     * Number and size are ints, so missing keys read as 0.
     */
    @SerializedName("size")
    int size;

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ShelfPage { " +
                "number=" + number +
                ", size=" + size +
                ", hasNext=" + hasNext +
                '}';
    }
}
