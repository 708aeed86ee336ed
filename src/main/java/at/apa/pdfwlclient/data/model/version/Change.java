package at.apa.pdfwlclient.data.model.version;

import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Xml;

/** One change of a version: header and text in German and English, and the name of its icon. */
@Xml(name = "CHANGE")
public class Change {

    @Attribute(name = "header")
    String header;

    @Attribute(name = "text")
    String text;

    @Attribute(name = "headerEnglish")
    String headerEnglish;

    @Attribute(name = "textEnglish")
    String textEnglish;

    @Attribute(name = "image")
    String image;

    public String getHeader() {
        return header;
    }

    public String getText() {
        return text;
    }

    public String getHeaderEnglish() {
        return headerEnglish;
    }

    public String getTextEnglish() {
        return textEnglish;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Change { header=" + header + '}';
    }
}
