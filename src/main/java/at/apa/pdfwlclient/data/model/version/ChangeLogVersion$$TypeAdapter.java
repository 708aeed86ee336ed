/*
 * Builds a ChangeLogVersion from a VERSION element. Its name attribute is set through the String
 * type converter, and each CHANGE child is read by the Change adapter from config and appended to
 * changeList. The version is created first and filled in place, so the fields of absent attributes
 * or children stay null. toXml writes the name and the changes back in the same shape.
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
 * Reads one VERSION element: its name and its CHANGE elements.
 */
public class ChangeLogVersion$$TypeAdapter implements TypeAdapter<ChangeLogVersion> {
  private Map<String, AttributeBinder<ChangeLogVersion>> attributeBinders = new HashMap<String, AttributeBinder<ChangeLogVersion>>();

  private Map<String, ChildElementBinder<ChangeLogVersion>> childElementBinders = new HashMap<String, ChildElementBinder<ChangeLogVersion>>();

  public ChangeLogVersion$$TypeAdapter() {
    // This is the only attribute binder, so any other attribute is treated as unread.
    attributeBinders.put("name", new AttributeBinder<ChangeLogVersion>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ChangeLogVersion value) throws IOException {
        try {
          // A missing converter is rethrown as is; other converter failures are wrapped in an
          // IOException.
          value.name = config.getTypeConverter(String.class).read(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("CHANGE", new ChildElementBinder<ChangeLogVersion>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ChangeLogVersion value) throws IOException {
        // The list is created on the first CHANGE, so a version without changes keeps changeList
        // null.
        if (value.changeList == null) {
          value.changeList = new ArrayList<Change>();
        }
        // The Change adapter reads the child's attributes and content; the loop below closes the
        // element afterwards.
        value.changeList.add(config.getTypeAdapter(Change.class).fromXml(reader, config));
      }
    });
  }

  @Override
  public ChangeLogVersion fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ChangeLogVersion value = new ChangeLogVersion();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<ChangeLogVersion> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        // xmlns attributes are never an error; any other unknown attribute is one only when
        // exceptionOnUnreadXml is on.
        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipAttributeValue();
      }
    }
    // Consumes child elements and text until the VERSION content ends, leaving the closing tag to
    // the ChangeLog adapter.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<ChangeLogVersion> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // An unknown child is dropped with its whole content when strict mode is off.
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
  public void toXml(XmlWriter writer, TikXmlConfig config, ChangeLogVersion value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      if (overridingXmlElementTagName == null) {
        writer.beginElement("VERSION");
      } else {
        writer.beginElement(overridingXmlElementTagName);
      }
      // name is left out when it is null.
      if (value.name != null) {
        try {
          writer.attribute("name", config.getTypeConverter(String.class).write(value.name));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      // A null changeList writes a VERSION with no children; otherwise each Change is written as
      // CHANGE, in list order.
      if (value.changeList != null) {
        List<Change> list = value.changeList;
        for (int i = 0; i < list.size(); i++) {
          config.getTypeAdapter(Change.class).toXml(writer, config, list.get(i), "CHANGE");
        }
      }
      writer.endElement();
    }
  }
}
