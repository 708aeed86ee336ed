/*
 * Converts a NEWSITEM XML element into a NewsItem and back using the TikXml reader and writer.
 * Reading is a single pass. fromXml sends each attribute to a binder keyed by attribute name and
 * each child element to a binder keyed by tag name. Those binders fill a fresh ValueHolder, and a
 * NewsItem is built from the holder only after the whole element has been consumed. The binder
 * maps are filled once in init and shared by every call, so the only per-call state is the holder.
 * toXml works the other way: it writes each non-null field as an attribute, then the ADDON
 * children, then a LEAD element.
 */
package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import converter.LeadConverter
import converter.TitleConverter
import java.io.IOException

/**
 * One instance can parse many elements in turn, because nothing it keeps between calls is changed
 * while parsing.
 */
class `NewsItem$$TypeAdapter` : TypeAdapter<NewsItem> {
    /**
     * Keyed by the exact child tag name. Lookup is case-sensitive, so only "ADDON" and "LEAD" are
     * mapped and any other tag counts as unread.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()
    /**
     * Keyed by the exact attribute name. An attribute missing from this map is either skipped or
     * rejected, depending on exceptionOnUnreadXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = HashMap()
    /**
     * Used only for the LEAD text, both when reading and when writing, in place of the config's
     * String converter.
     */
    private val typeConverter2 = LeadConverter()
    /**
     * Used only for the title attribute, in both directions. Every other String attribute goes
     * through the config's String converter instead.
     */
    private val typeConverter1 = TitleConverter()

    /**
     * Scratch state for one fromXml call. Every field starts as null, so an attribute or child
     * that is absent stays null in the result.
     */
    class ValueHolder {
        var id: String? = null
        var toolbartag: String? = null
        var customKey: String? = null
        var html: String? = null
        var mail: String? = null
        var text: String? = null
        var title: String? = null
        var sharinglink: String? = null
        var pageNumber: String? = null
        var lead: String? = null
        var level: Int? = null
        var textChars: Int? = null
        // Stays null until the first ADDON child arrives. It is created lazily, and fromXml turns
        // a null into an empty list.
        var addOnList: MutableList<AddOn>? = null
        var pageId: String? = null
    }

    init {
        attributeBinders.put("id", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Each String binder follows the same pattern. A TypeConverterNotFoundException is
                // rethrown unchanged, and any other converter failure is wrapped in an
                // IOException, so callers see a single checked failure type.
                try {
                    holder.id = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("title", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    // The title attribute goes through TitleConverter rather than the config's
                    // String converter.
                    holder.title = typeConverter1.read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("pageId", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.pageId = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("customKey", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.customKey = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("html", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.html = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("textChars", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // No try/catch here. A non-numeric textChars value fails with whatever the reader
                // throws and is not wrapped in an IOException.
                holder.textChars = reader.nextAttributeValueAsInt()
            }
        })

        attributeBinders.put("level", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Read as an Int in the same way as textChars, also without wrapping.
                holder.level = reader.nextAttributeValueAsInt()
            }
        })

        attributeBinders.put("mail", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.mail = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("pageNumber", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.pageNumber = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("sharinglink", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.sharinglink = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("text", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.text = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        attributeBinders.put("toolbartag", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.toolbartag = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        // Each ADDON child is appended in document order. The config's AddOn adapter reads the
        // element's content, and the outer loop in fromXml closes the element afterwards.
        childElementBinders.put("ADDON", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                if (holder.addOnList == null) {
                    holder.addOnList = mutableListOf()
                }

                holder.addOnList!!.add(config.getTypeAdapter(AddOn::class.java).fromXml(reader, config))
            }
        })

        childElementBinders.put("LEAD", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // LEAD has no mapped attributes. Attributes starting with "xmlns" are always
                // skipped; any other attribute throws when exceptionOnUnreadXml is on and is
                // skipped otherwise.
                while (reader.hasAttribute()) {
                    val attr = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attr!!.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attr' at path ${reader.path}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // Reads the element's text through LeadConverter. If LEAD appears more than
                    // once, the last one wins.
                    holder.lead = typeConverter2.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })
    }

    /**
     * Reads the current element's attributes, then its children, and returns the assembled
     * NewsItem. The reader must be positioned on a NEWSITEM start tag whose element has been begun
     * but not ended, since this method never calls endElement for it.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): NewsItem {
        val holder = ValueHolder()

        // Every attribute of the start tag is consumed here, before any child element is touched.
        while (reader.hasAttribute()) {
            val attr = reader.nextAttributeName()
            val binder = attributeBinders[attr]

            if (binder != null) {
                binder.fromXml(reader, config, holder)
            } else if (config.exceptionOnUnreadXml() && !attr!!.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attr + "' at path " + reader.path + " to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with " +
                        "TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Child elements and text content may alternate; keep reading until neither is left
        while (true) {
            // beginElement has to run before nextElementName, because the tag name is read from
            // the child that was just opened.
            while (reader.hasElement()) {
                reader.beginElement()
                val tag = reader.nextElementName()
                val childElementBinder = childElementBinders[tag]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, holder)
                    // Only mapped children are closed here. skipRemainingElement consumes an
                    // unmapped child up to and including its end tag.
                    reader.endElement();
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name " +
                            "<" + tag + "> at path '" + reader.path + "' to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? Otherwise " +
                            "you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipRemainingElement()
                }
            }

            // Text sitting directly inside NEWSITEM, between or after children, has no mapping. If
            // it is skipped, the outer loop runs again so that elements following the text are
            // still read.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. " +
                            "Have you annotated such a field in your java class to map the xml element's text content? Otherwise " +
                            "you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Leaves the loop only once the reader reports neither another child element nor
                // text content.
                break
            }
        }

        // The id attribute is required. An element without it fails here with a
        // NullPointerException, not an IOException. owningIssueId, ownerId and the other fields
        // that are never in the XML get empty or default values.
        return NewsItem(
            id = holder.id!!,
            owningIssueId = "",
            ownerId = "",
            toolbartag = holder.toolbartag,
            customKey = holder.customKey,
            html = holder.html,
            mail = holder.mail,
            text = holder.text,
            title = holder.title,
            sharinglink = holder.sharinglink,
            pageNumber = holder.pageNumber,
            lead = holder.lead,
            level = holder.level,
            directory = null,
            isBookmarked = false,
            textChars = holder.textChars,
            sectionId = null,
            pageId = holder.pageId,
            isParsedFromSectionXml = null
        ).apply {
            // addOnList is not a primary-constructor parameter, so it is set after construction.
            // With no ADDON children it becomes an empty list.
            addOnList = holder.addOnList ?: emptyList()
        }
    }

    /**
     * A null value writes nothing at all. A null elementName falls back to "NEWSITEM", so the
     * output uses the same tag name the reader side expects.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: NewsItem?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("NEWSITEM")
            } else {
                writer.beginElement(elementName)
            }

            // Attributes are written in this fixed order. The order makes no difference when
            // reading, because fromXml looks up each attribute by name. Null fields are left out
            // rather than written as empty.
            if (value.customKey != null) {
                try {
                    writer.attribute("customKey", config.getTypeConverter(String::class.java).write(value.customKey))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.toolbartag != null) {
                try {
                    writer.attribute("toolbartag", config.getTypeConverter(String::class.java).write(value.toolbartag))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.sharinglink != null) {
                try {
                    writer.attribute("sharinglink", config.getTypeConverter(String::class.java).write(value.sharinglink))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.pageNumber != null) {
                try {
                    writer.attribute("pageNumber", config.getTypeConverter(String::class.java).write(value.pageNumber))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.mail != null) {
                try {
                    writer.attribute("mail", config.getTypeConverter(String::class.java).write(value.mail))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.level != null) {
                // Int fields are written as numbers directly, without a type converter, which
                // matches nextAttributeValueAsInt on the read side.
                writer.attribute("level", value.level!!)
            }

            if (value.textChars != null) {
                writer.attribute("textChars", value.textChars!!)
            }

            if (value.html != null) {
                try {
                    writer.attribute("html", config.getTypeConverter(String::class.java).write(value.html))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            // The id is guarded like the other fields even though fromXml always requires it.
            if (value.id != null) {
                try {
                    writer.attribute("id", config.getTypeConverter(String::class.java).write(value.id))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.text != null) {
                try {
                    writer.attribute("text", config.getTypeConverter(String::class.java).write(value.text))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.title != null) {
                try {
                    // TitleConverter's write mirrors the read in the title binder, so a round trip
                    // passes the title through the same converter both ways.
                    writer.attribute("title", typeConverter1.write(value.title))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            if (value.pageId != null) {
                try {
                    writer.attribute("pageId", config.getTypeConverter(String::class.java).write(value.pageId))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }

            // Each AddOn is written through the config's AddOn adapter under the tag "ADDON",
            // which the reader's child binder maps back. An empty list writes no children.
            if (value.addOnList != null) {
                val list: List<AddOn> = value.addOnList
                val size = list.size

                for (i in 0 until size) {
                    config.getTypeAdapter(AddOn::class.java).toXml(writer, config, list[i], "ADDON")
                }
            }

            // The lead is written as a child element with text content, not as an attribute. It
            // comes after every attribute and ADDON child because attributes must be written
            // before any child element starts.
            if (value.lead != null) {
                writer.beginElement("LEAD")
                if (value.lead != null) {
                    try {
                        writer.textContent(typeConverter2.write(value.lead))
                    } catch (ex: TypeConverterNotFoundException) {
                        throw ex
                    } catch (ex: Exception) {
                        throw IOException(ex)
                    }
                }

                writer.endElement()
            }

            // Closes the element opened at the top, whether its name was "NEWSITEM" or the
            // elementName that was passed in.
            writer.endElement()
        }
    }
}
