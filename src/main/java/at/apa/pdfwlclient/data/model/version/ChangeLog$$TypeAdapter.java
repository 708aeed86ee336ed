/*
 * Builds a ChangeLog from the CHANGELOG root by creating it empty and adding one ChangeLogVersion
 * per VERSION child. Each of these is read by the adapter that config returns for
 * ChangeLogVersion. No attribute binder is registered, so every attribute on the root is treated
 * as unread. toXml writes the list back as VERSION children of a CHANGELOG element.
 */
package at.apa.pdfwlclient.data.model.version;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the CHANGELOG root of the changelog asset: its VERSION elements in document order.
 */
public class ChangeLog$$TypeAdapter implements TypeAdapter<ChangeLog> {
  /**
   * Stays empty, so each CHANGELOG attribute other than xmlns ones fails the read in strict mode
   * and is skipped otherwise.
   */
  private Map<String, AttributeBinder<ChangeLog>> attributeBinders = new HashMap<String, AttributeBinder<ChangeLog>>();

  private Map<String, ChildElementBinder<ChangeLog>> childElementBinders = new HashMap<String, ChildElementBinder<ChangeLog>>();

  public ChangeLog$$TypeAdapter() {
    childElementBinders.put("VERSION", new ChildElementBinder<ChangeLog>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ChangeLog value) throws IOException {
        // Made on the first VERSION, so a changelog without versions keeps a null list and
        // getChangeLogVersionList returns null.
        if (value.changeLogVersionList == null) {
          value.changeLogVersionList = new ArrayList<ChangeLogVersion>();
        }
        // Appending keeps the versions in the order they appear in the XML.
        value.changeLogVersionList.add(config.getTypeAdapter(ChangeLogVersion.class).fromXml(reader, config));
      }
    });
  }

  @Override
  public ChangeLog fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ChangeLog value = new ChangeLog();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<ChangeLog> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipAttributeValue();
      }
    }
    // Ends with the root's content; each VERSION is closed by endElement once its adapter returns.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<ChangeLog> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Unknown children, such as a misspelled tag, are skipped whole unless strict mode is
          // on.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        break;
      }
    }
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, ChangeLog value, String overridingXmlElementTagName) throws IOException {
    // A null ChangeLog writes nothing.
    if (value != null) {
      if (overridingXmlElementTagName == null) {
        writer.beginElement("CHANGELOG");
      } else {
        writer.beginElement(overridingXmlElementTagName);
      }
      // A null list still writes an empty CHANGELOG element, since the element is opened and
      // closed either way.
      if (value.changeLogVersionList != null) {
        List<ChangeLogVersion> list = value.changeLogVersionList;
        // Each version is written as a VERSION element, in list order.
        for (int i = 0; i < list.size(); i++) {
          config.getTypeAdapter(ChangeLogVersion.class).toXml(writer, config, list.get(i), "VERSION");
        }
      }
      writer.endElement();
    }
  }
}
