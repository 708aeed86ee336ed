/*
 * Converts a SubIssue to and from an ISSUE XML element through TikXml. The init block fills two
 * name-keyed maps with binders, and each binder writes one parsed attribute or child element into
 * a fresh ValueHolder. fromXml first drains every attribute of the current element, then walks
 * child elements and text until none remain, and finally builds the SubIssue through its
 * XML-parsing constructor. toXml goes the other way: it writes each non-null field as an attribute
 * and hands pages and sections to the adapters registered in the config. Converter failures
 * surface as IOException, except TypeConverterNotFoundException, which passes through unchanged.
 */
package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.Date
import converter.DateUtil
import converter.StringConverter

class `SubIssue$$TypeAdapter` : TypeAdapter<SubIssue> {
    /**
     * Keys are exact, case-sensitive attribute names; a name missing from this map counts as
     * unread XML in fromXml.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()
    /**
     * Keys are exact child tag names, PAGE and SECTION only.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()
    /**
     * Created once per adapter instance and shared by every read and write of issueDate, matching
     * the DateUtil converter named on the constructor parameter.
     */
    private val typeConverter2 = DateUtil()
    /**
     * Used only for mutationName, which declares StringConverter explicitly; every other string
     * field uses the String converter from the config.
     */
    private val typeConverter1 = StringConverter()

    /**
     * Collects parsed values for a single fromXml call. Each field stays null until its attribute
     * or element appears, and the lists are created only at the first matching child.
     */
    class ValueHolder {
        var issueName: String? = null
        var mutationName: String? = null
        var id: String? = null
        var mutationShortcut: String? = null
        var issueDate: Date? = null
        var directory: String? = null
        var contentType: String? = null
        var bytesOfAllZips: Long? = null
        var pageList: MutableList<Page>? = null
        var sectionList: MutableList<Section>? = null
    }

    /**
     * A new holder per call keeps values from one parsed element out of the next.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SubIssue? {
        val holder = ValueHolder()

        // Every attribute of the current element is consumed here, before the child-element loop
        // begins.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder)
            } else {
                // Namespace declarations starting with "xmlns" are always skipped silently, even
                // when the config asks for exceptions on unread XML.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " +
                            reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // The value of an unknown attribute still has to be consumed so the reader can
                // move on to the next attribute.
                reader.skipAttributeValue()
            }
        }

        // Each pass handles one child element or one text node, and the loop ends when the reader
        // reports neither.
        while (true) {
            if (reader.hasElement()) {
                // The child must be opened before its name can be read; a matched child is closed
                // again by endElement after its binder returns.
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]

                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" +
                                reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // Skips the unknown child together with its whole subtree, so parsing resumes
                    // at the next sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Text directly inside ISSUE maps to no field and is discarded unless strict mode
                // throws first.
                reader.skipTextContent()
            } else {
                break
            }
        }

        // A missing id attribute leaves holder.id null, so !! throws here; every other field may
        // stay null. Null page or section lists become empty lists inside the SubIssue
        // constructor.
        return SubIssue(
            holder.id!!,
            holder.directory,
            holder.issueName,
            holder.mutationName,
            holder.mutationShortcut,
            holder.contentType,
            holder.bytesOfAllZips,
            holder.issueDate,
            holder.pageList,
            holder.sectionList
        )
    }

    /**
     * A null value writes nothing, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: SubIssue?, tagName: String?) {
        if (value == null) {
            return
        }

        // Without a caller-supplied tag name the element is written as ISSUE, the same name
        // declared by @Xml on SubIssue.
        if (tagName == null) {
            writer.beginElement("ISSUE")
        } else {
            writer.beginElement(tagName)
        }

        // Attributes are written in this fixed order, and only for non-null fields. owningIssueId
        // and thumbnailUrl are never written, so they do not survive a write followed by a read.
        value.issueName?.let {
            try {
                writer.attribute("issueName", config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                // TypeConverterNotFoundException is rethrown as is, while any other converter
                // failure becomes an IOException; every attribute block here and in init repeats
                // this pattern.
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.mutationName?.let {
            try {
                // Written with the adapter's own StringConverter rather than the config's
                // converter, so reading and writing mutationName use the same conversion.
                writer.attribute("mutationName", typeConverter1.write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.id?.let {
            try {
                val converter = config.getTypeConverter(String::class.java)
                val str = converter.write(it)
                writer.attribute("id", str)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.mutationShortcut?.let {
            try {
                writer.attribute("mutationShortcut", config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.issueDate?.let {
            try {
                // The date goes through the shared DateUtil instance, which also parses it in the
                // issueDate binder.
                val value2 = typeConverter2.write(it)
                writer.attribute("issueDate", value2)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.directory?.let {
            try {
                writer.attribute("directory", config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.contentType?.let {
            try {
                writer.attribute("contentType", config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.bytesOfAllZips?.let {
            // The long is passed straight to the writer, with no converter and no IOException
            // wrapping.
            writer.attribute("bytesOfAllZips", it)
        }

        // All pages are written before all sections. When the XML is read back, each kind keeps
        // its own order, but any interleaving between PAGE and SECTION elements is lost.
        value.pageList?.forEach {
            config.getTypeAdapter(Page::class.java).toXml(writer, config, it, "PAGE")
        }

        value.sectionList?.forEach {
            config.getTypeAdapter(Section::class.java).toXml(writer, config, it, "SECTION")
        }

        // Closes the element opened above, whichever tag name was used.
        writer.endElement()
    }

    init {
        // Each binder reads exactly one attribute value from the reader's current position, which
        // the attribute loop in fromXml has just advanced to that name.
        attributeBinders["issueName"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.issueName = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["mutationName"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    // Reads through the same StringConverter instance used for writing
                    // mutationName in toXml.
                    holder.mutationName = typeConverter1.read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["id"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.id = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["mutationShortcut"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.mutationShortcut = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["issueDate"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    // A value that DateUtil cannot parse ends up as an IOException unless the
                    // failure is a TypeConverterNotFoundException.
                    holder.issueDate = typeConverter2.read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["directory"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.directory = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["contentType"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.contentType = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["bytesOfAllZips"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Parsed directly by the reader as a long, bypassing the converter and the
                // exception wrapping used by the string attributes.
                holder.bytesOfAllZips = reader.nextAttributeValueAsLong()
            }
        }

        // Called after fromXml has opened a PAGE child; the Page adapter reads its content, and
        // the loop in fromXml closes the element afterwards.
        childElementBinders["PAGE"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // The list is created lazily, so a sub-issue without pages keeps null here, and
                // SubIssue turns that null into an empty list.
                if (holder.pageList == null) {
                    holder.pageList = ArrayList()
                }

                // Each repeated PAGE element appends one page in document order, using the Page
                // adapter looked up from the config on every call.
                holder.pageList!!.add(config.getTypeAdapter(Page::class.java).fromXml(reader, config))
            }
        }

        childElementBinders["SECTION"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                if (holder.sectionList == null) {
                    holder.sectionList = ArrayList()
                }

                // Works like the PAGE binder: sections are appended in document order through the
                // Section adapter from the config.
                holder.sectionList!!.add(config.getTypeAdapter(Section::class.java).fromXml(reader, config))
            }
        }
    }
}
