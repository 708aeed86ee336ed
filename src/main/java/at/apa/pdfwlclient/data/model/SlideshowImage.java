/*
 * Carries one slideshow picture's title, XML link, description and picture URL, and implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor exchange the four strings by position, in the order title, xmlLink, description,
 * pictureUrl, which is not the order the fields are declared in. Both sides must keep that same
 * order.
 */
package at.apa.pdfwlclient.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SlideshowImage implements Parcelable {
    private String description, pictureUrl, title, xmlLink;

    public SlideshowImage() {
    }

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getXmlLink() {
        return xmlLink;
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public void setPictureUrl(String s) {
        this.pictureUrl = s;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setXmlLink(String s) {
        this.xmlLink = s;
    }

    @Override
    public String toString() {
        return "Slideshow [title=" + title + ", xmlLink=" + xmlLink + ", description=" + description
            + ", pictureUrl=" + pictureUrl + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. The Parcel constructor reads the strings back in the
        // same sequence, so any reordering or new field must be mirrored there.
        dest.writeString(title);
        dest.writeString(xmlLink);
        dest.writeString(description);
        dest.writeString(pictureUrl);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling; newArray
     * returns an array filled with nulls.
     */
    public static final Creator<SlideshowImage> CREATOR = new Creator<SlideshowImage>() {
        @Override
        public SlideshowImage createFromParcel(Parcel in) {
            return new SlideshowImage(in);
        }

        @Override
        public SlideshowImage[] newArray(int size) {
            return new SlideshowImage[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote: title, xmlLink, description, pictureUrl.
     */
    public SlideshowImage(Parcel in) {
        title = in.readString();
        xmlLink = in.readString();
        description = in.readString();
        pictureUrl = in.readString();
    }
}
