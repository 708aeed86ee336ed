/*
 * Holds the parsed changelog as a list of versions that the CHANGELOG adapter fills in document
 * order; getChangeLogVersionList returns that list itself.
 */
package at.apa.pdfwlclient.data.model.version;

import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.List;

/** The app's changelog (an XML asset): its versions, newest first. */
@Xml(name = "CHANGELOG")
public class ChangeLog {

    /**
     * Stays null when the XML has no VERSION element.
     */
    @Element(name = "VERSION")
    List<ChangeLogVersion> changeLogVersionList;

    public List<ChangeLogVersion> getChangeLogVersionList() {
        return changeLogVersionList;
    }

    @Override
    public String toString() {
        return "ChangeLog { versions=" + changeLogVersionList + '}';
    }
}
