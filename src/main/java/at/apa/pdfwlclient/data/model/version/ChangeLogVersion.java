/*
 * Maps one VERSION element of the change log XML through TikXml, taking the name attribute and the
 * nested CHANGE elements into changeList in document order.
 */
package at.apa.pdfwlclient.data.model.version;

import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.List;

/** The changes of one app version. */
@Xml(name = "VERSION")
public class ChangeLogVersion {

    @Attribute(name = "name")
    String name;

    @Element(name = "CHANGE")
    List<Change> changeList;

    public List<Change> getChangeList() {
        return changeList;
    }

    @Override
    public String toString() {
        // A missing name or list prints as null.
        return "ChangeLogVersion { name=" + name + ", changes=" + changeList + '}';
    }
}
