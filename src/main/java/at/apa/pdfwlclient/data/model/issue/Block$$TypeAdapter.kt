/*
 * Turns one BLOCK element into a Block by first gathering its four attributes and its ADDON
 * children in a ValueHolder, and only then calling the Block constructor; toXml writes a Block
 * back in the same shape. The attribute and child binders are registered once in init and keyed by
 * XML name. fromXml looks up each name it meets, so an unknown name either fails the read or is
 * skipped, as config.exceptionOnUnreadXml() decides. Each ADDON child is handed to the AddOn
 * adapter that config supplies.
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

/**
 * Reads a BLOCK element of a page XML (type, coords, isFirstBlock, assignedNewsItem and its ADDON
 * children). Ids and owners are set later by the parser.
 */
class `Block$$TypeAdapter` : TypeAdapter<Block> {
    /**
     * Keyed by XML attribute name; each binder reads one value from the reader into the holder.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()
    private val childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()

    /**
     * Collects the values while the element is read, because Block is only built afterwards from
     * constructor arguments; a field stays null if its attribute or child is absent.
     */
    class ValueHolder {
        var type: String? = null
        var coords: String? = null
        var isFirstBlock: Boolean? = null
        var assignedNewsItem: String? = null
        var addOnList: MutableList<AddOn>? = null
    }

    /**
     * Reads the current attribute value through the String converter that config provides.
     */
    private fun readString(reader: XmlReader, config: TikXmlConfig): String? {
        try {
            return config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
        } catch (e: TypeConverterNotFoundException) {
            // A missing converter is passed on unchanged, while any other failure of the converter
            // is wrapped in an IOException.
            throw e
        } catch (e: Exception) {
            throw IOException(e)
        }
    }

    init {
        attributeBinders["type"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                holder.type = readString(reader, config)
            }
        }
        attributeBinders["coords"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                holder.coords = readString(reader, config)
            }
        }
        attributeBinders["isFirstBlock"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Parsed by the reader itself rather than through a type converter.
                holder.isFirstBlock = reader.nextAttributeValueAsBoolean()
            }
        }
        attributeBinders["assignedNewsItem"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                holder.assignedNewsItem = readString(reader, config)
            }
        }
        childElementBinders["ADDON"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // The list is only made on the first ADDON, so a block with no ADDON children
                // passes null, not an empty list, to Block; add-ons keep document order.
                if (holder.addOnList == null) {
                    holder.addOnList = ArrayList()
                }
                holder.addOnList!!.add(config.getTypeAdapter(AddOn::class.java).fromXml(reader, config))
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Block {
        val holder = ValueHolder()

        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder)
            } else {
                // Names starting with xmlns are namespace declarations and are skipped even in
                // strict mode; any other unknown attribute fails the read when
                // exceptionOnUnreadXml is on.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path +
                            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipAttributeValue()
            }
        }

        // Runs until the element has neither child elements nor text left; the closing BLOCK tag
        // stays for the caller, which calls endElement after this adapter returns, as this loop
        // does after each child binder.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // The child binder reads only the child's content, so its closing tag is
                    // consumed here.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path +
                                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // When strict mode is off, the unknown child is dropped together with
                    // everything inside it.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Text inside BLOCK has no field, so it is skipped, or rejected in strict mode.
                reader.skipTextContent()
            } else {
                break
            }
        }

        // Built only after both loops, with null for any attribute that was absent.
        return Block(holder.type, holder.coords, holder.isFirstBlock, holder.assignedNewsItem, holder.addOnList)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Block?, tagName: String?) {
        // A null Block writes nothing, not even an empty element.
        if (value == null) {
            return
        }
        // The tag defaults to BLOCK, but a parent may pass its own name.
        writer.beginElement(tagName ?: "BLOCK")
        // Null attributes are left out rather than written empty, so reading the output back gives
        // null again.
        value.type?.let { writer.attribute("type", config.getTypeConverter(String::class.java).write(it)) }
        value.coords?.let { writer.attribute("coords", config.getTypeConverter(String::class.java).write(it)) }
        value.isFirstBlock?.let { writer.attribute("isFirstBlock", it) }
        value.assignedNewsItem?.let { writer.attribute("assignedNewsItem", config.getTypeConverter(String::class.java).write(it)) }
        // Each add-on is written by the AddOn adapter as an ADDON child, in list order.
        value.addOnList.forEach {
            config.getTypeAdapter(AddOn::class.java).toXml(writer, config, it, "ADDON")
        }
        writer.endElement()
    }
}
