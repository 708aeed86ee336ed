/*
 * Maps a CHANGE element onto a Change by setting its package-private fields directly: a fresh
 * Change is made first, and each known attribute fills one field as it is met. The five attributes
 * header, text, headerEnglish, textEnglish and image are all read and written through config's
 * String type converter. No child binder is registered, so any child element or text inside CHANGE
 * is either an error or skipped, as config.exceptionOnUnreadXml() decides. toXml writes the
 * non-null fields back as attributes.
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
 * Reads one CHANGE element: header and text in German and English, and the image name.
 */
public class Change$$TypeAdapter implements TypeAdapter<Change> {
  /**
   * Filled once in the constructor; the key is the attribute name, and each binder writes straight
   * into the Change being built.
   */
  private Map<String, AttributeBinder<Change>> attributeBinders = new HashMap<String, AttributeBinder<Change>>();

  /**
   * Left empty, so the element loop finds no binder for any child of CHANGE.
   */
  private Map<String, ChildElementBinder<Change>> childElementBinders = new HashMap<String, ChildElementBinder<Change>>();

  public Change$$TypeAdapter() {
    attributeBinders.put("header", new AttributeBinder<Change>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Change value) throws IOException {
        try {
          // The converter turns the raw attribute text into the stored String.
          value.header = config.getTypeConverter(String.class).read(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          // A missing String converter is rethrown as it is; any other failure of the converter is
          // wrapped in an IOException.
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The same read pattern is used for text, headerEnglish, textEnglish and image, each into its
    // own field.
    attributeBinders.put("text", new AttributeBinder<Change>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Change value) throws IOException {
        try {
          value.text = config.getTypeConverter(String.class).read(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    attributeBinders.put("headerEnglish", new AttributeBinder<Change>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Change value) throws IOException {
        try {
          value.headerEnglish = config.getTypeConverter(String.class).read(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    attributeBinders.put("textEnglish", new AttributeBinder<Change>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Change value) throws IOException {
        try {
          value.textEnglish = config.getTypeConverter(String.class).read(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    attributeBinders.put("image", new AttributeBinder<Change>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Change value) throws IOException {
        try {
          value.image = config.getTypeConverter(String.class).read(reader.nextAttributeValue());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override
  public Change fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // All fields start null, and an attribute that does not appear leaves its field null.
    Change value = new Change();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Change> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, config, value);
      } else {
        // An unknown attribute fails the read only in strict mode, and never when its name starts
        // with xmlns; otherwise its value is skipped so the reader moves on to the next attribute.
        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipAttributeValue();
      }
    }
    // Runs until neither a child element nor text remains inside CHANGE.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Change> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          reader.endElement();
        } else {
          // Since no child binder exists, every child element ends up here: an IOException in
          // strict mode, otherwise it is skipped whole.
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text between the CHANGE tags is likewise rejected in strict mode and skipped otherwise.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        break;
      }
    }
    // The closing CHANGE tag is left for the caller, which calls endElement after this returns.
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Change value, String overridingXmlElementTagName) throws IOException {
    // A null Change writes nothing.
    if (value != null) {
      // CHANGE is the default tag; the version adapter passes CHANGE explicitly as well.
      if (overridingXmlElementTagName == null) {
        writer.beginElement("CHANGE");
      } else {
        writer.beginElement(overridingXmlElementTagName);
      }
      // Each attribute is written only when its field is non-null, in the order header, text,
      // headerEnglish, textEnglish, image.
      if (value.header != null) {
        try {
          writer.attribute("header", config.getTypeConverter(String.class).write(value.header));
        } catch (TypeConverterNotFoundException e) {
          // Errors are handled as on the reading side: a missing converter passes through, and
          // other failures become IOExceptions.
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      if (value.text != null) {
        try {
          writer.attribute("text", config.getTypeConverter(String.class).write(value.text));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      if (value.headerEnglish != null) {
        try {
          writer.attribute("headerEnglish", config.getTypeConverter(String.class).write(value.headerEnglish));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      if (value.textEnglish != null) {
        try {
          writer.attribute("textEnglish", config.getTypeConverter(String.class).write(value.textEnglish));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      if (value.image != null) {
        try {
          writer.attribute("image", config.getTypeConverter(String.class).write(value.image));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      // Closes the element opened above; no children are written.
      writer.endElement();
    }
  }
}
