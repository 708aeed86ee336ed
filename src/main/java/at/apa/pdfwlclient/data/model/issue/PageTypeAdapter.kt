/*
 * Reads and writes Page objects as PAGE XML elements for TikXml. Binders are registered once in
 * the init block; each maps an attribute name or child container tag to a setter on a mutable
 * ValueHolder. fromXml first reads every attribute of the current element through those binders,
 * then walks its child elements and text, and finally passes the collected values to Page's XML
 * constructor. toXml goes the other way: it writes non-null properties as attributes, then BLOCKS
 * and NEWSITEMS containers, handing each item to the Block and NewsItem adapters looked up from
 * the config.
 */
package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import converter.StringConverter

class `Page$$TypeAdapter` : TypeAdapter<Page> {
    
    /**
     * Keyed by the exact, case-sensitive XML attribute name; fromXml treats a name with no entry
     * as unread XML.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = HashMap()
    /**
     * Top-level child binders keyed by container tag. Only BLOCKS and NEWSITEMS are registered
     * here; their item tags live in each nested binder's own map.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()
    
    /**
     * One StringConverter instance, reused for every chapter read and write, instead of the
     * config's String converter that the other string attributes use.
     */
    private val typeConverter1 = StringConverter()
    
    init {
        // Each string binder takes the raw attribute value and runs it through the config's String
        // converter. A missing converter propagates unchanged, while any other failure is wrapped
        // in IOException, so callers see a single checked error type.
        attributeBinders["customKey"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.customKey =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        // Only chapter goes through typeConverter1, matching the converter named on Page's chapter
        // constructor parameter.
        attributeBinders["chapter"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.chapter = typeConverter1.read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["urlOfPageZip"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.urlOfPageZip =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["thumbnail"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.thumbnail =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        // The XML name isAdPage fills the holder's adPage field. Boolean, int and double
        // attributes are parsed directly by the reader, with no converter and no IOException
        // wrapping.
        attributeBinders["isAdPage"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                value.adPage = reader!!.nextAttributeValueAsBoolean()
            }
        }
        
        // If the attribute is absent the holder keeps 0, so a page without bytesOfPageZip is built
        // with 0 bytes.
        attributeBinders["bytesOfPageZip"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                value.bytesOfPageZip = reader!!.nextAttributeValueAsInt()
            }
        }
        
        attributeBinders["popover"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.popover =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        // Read under the name doublePage, the same name toXml writes for isDoublePage, so the
        // value survives a round trip.
        attributeBinders["doublePage"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                value.doublePage = reader!!.nextAttributeValueAsBoolean()
            }
        }
        
        attributeBinders["directory"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.directory =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["number"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.number =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["pageXml"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.pageXml =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["pdf"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.pdf =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["width"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                value.width = reader!!.nextAttributeValueAsDouble()
            }
        }
        
        attributeBinders["id"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                try {
                    value.id =
                        config!!.getTypeConverter(String::class.java).read(reader!!.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        
        attributeBinders["height"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                value.height = reader!!.nextAttributeValueAsDouble()
            }
        }
        
        // Matches the BLOCKS wrapper; inside it, the nested binder sends each BLOCK child to the
        // inner binder below. A BLOCK that is not wrapped in BLOCKS has no binder at the top level
        // and is treated as an unmapped element.
        childElementBinders["BLOCKS"] = object : NestedChildElementBinder<ValueHolder>(false) {
            init {
                // Inside this anonymous object the name refers to the nested binder's own map, not
                // the adapter's top-level map of the same name.
                childElementBinders = HashMap()
                childElementBinders["BLOCK"] = object : ChildElementBinder<ValueHolder> {
                    override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                        // The list is created only on the first BLOCK, so an empty or absent
                        // BLOCKS leaves it null, and Page's constructor turns null into emptyList.
                        if (value.blockList == null) {
                            value.blockList = ArrayList()
                        }
                        // Each item is parsed by the Block adapter from the config and appended in
                        // document order.
                        value.blockList?.add(
                            (config!!.getTypeAdapter(Block::class.java).fromXml(
                                reader,
                                config
                            )) as Block
                        )
                    }
                }
            }
        }
        
        // Same structure as BLOCKS: NEWSITEMS wraps NEWSITEM children, which are parsed by the
        // NewsItem adapter and collected lazily into newsItemList.
        childElementBinders["NEWSITEMS"] = object : NestedChildElementBinder<ValueHolder>(false) {
            init {
                childElementBinders = HashMap()
                childElementBinders["NEWSITEM"] = object : ChildElementBinder<ValueHolder> {
                    override fun fromXml(reader: XmlReader?, config: TikXmlConfig?, value: ValueHolder) {
                        if (value.newsItemList == null) {
                            value.newsItemList = ArrayList()
                        }
                        value.newsItemList?.add(
                            (config!!.getTypeAdapter(NewsItem::class.java).fromXml(
                                reader,
                                config
                            )) as NewsItem
                        )
                    }
                }
            }
        }
    }
    
    /**
     * Expects the reader positioned inside the PAGE start tag with its attributes not yet read. It
     * returns once no further child element or text is next, and does not itself close the PAGE
     * element.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader?, config: TikXmlConfig?): Page {
        // A fresh holder for each call, so no per-page state is kept in the adapter between calls.
        val value = ValueHolder()
        // All attributes are consumed before any child element is read. Example: with
        // exceptionOnUnreadXml on, an attribute named foo throws, while xmlns:x is skipped; with
        // it off, both are skipped.
        while (reader!!.hasAttribute()) {
            val name = reader.nextAttributeName()
            val binder: AttributeBinder<ValueHolder>? = attributeBinders[name]
            if (binder != null) {
                binder.fromXml(reader, config, value)
            } else {
                if (config!!.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '$name' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }
        // Repeats until neither a child element nor text content is next. Both branches continue,
        // so elements and text may be mixed in any order.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val childName: String = reader.nextElementName()
                val childBinder: ChildElementBinder<ValueHolder>? =
                    childElementBinders[childName]
                if (childBinder != null) {
                    childBinder.fromXml(reader, config, value)
                    // Closes the container (BLOCKS or NEWSITEMS) after its nested binder has read
                    // the items. The unknown-element branch needs no such call because
                    // skipRemainingElement consumes the rest of that element.
                    reader.endElement()
                } else {
                    if (config!!.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$childName> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
                continue
            }
            // PAGE maps no text content, so any text directly under it either throws or is
            // skipped, depending on the same config flag.
            if (reader.hasTextContent()) { // Unmapped text content found
                if (config!!.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
                continue
            }
            break
        }
        // Example: <PAGE id="p1" isAdPage="true" width="595.0"><BLOCKS/></PAGE> yields id p1,
        // isAdPage true and width 595.0. bytesOfPageZip is 0, the other strings are null, and the
        // block and news lists are empty. owningIssueId and subIssueId are empty and isComplete is
        // false, from Page's XML constructor.
        return Page(
            value.id, value.number, value.chapter,
            value.pageXml, value.adPage, value.doublePage, value.urlOfPageZip,
            value.bytesOfPageZip, value.thumbnail, value.width, value.height, value.pdf,
            value.popover, value.directory, value.customKey,
            value.blockList, value.newsItemList
        )
    }
    
    /**
     * Writes nothing for a null page. Otherwise it writes one element, named tagName, or PAGE when
     * tagName is null.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter?, config: TikXmlConfig?, value: Page?, tagName: String?) {
        if (value == null) {
            return
        }
        if (tagName == null) {
            writer!!.beginElement("PAGE")
        } else {
            writer!!.beginElement(tagName)
        }
        // Every attribute is written before the first child element, because attributes belong to
        // the still-open start tag. Null properties are left out rather than written empty.
        if (value.customKey != null) {
            try {
                writer.attribute("customKey", config!!.getTypeConverter(String::class.java).write(value.customKey))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.chapter != null) {
            try {
                writer.attribute("chapter", typeConverter1.write(value.chapter))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.urlOfPageZip != null) {
            try {
                writer.attribute(
                    "urlOfPageZip",
                    config!!.getTypeConverter(String::class.java).write(value.urlOfPageZip)
                )
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.thumbnail != null) {
            try {
                writer.attribute("thumbnail", config!!.getTypeConverter(String::class.java).write(value.thumbnail))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        // isAdPage is written under isAdPage and isDoublePage under doublePage, the same names the
        // attribute binders read.
        if (value.isAdPage != null) {
            writer.attribute("isAdPage", value.isAdPage!!)
        }
        // Always written, since the Int has no null case; a page of 0 bytes still carries
        // bytesOfPageZip="0".
        writer.attribute("bytesOfPageZip", value.bytesOfPageZip)
        if (value.popover != null) {
            try {
                writer.attribute("popover", config!!.getTypeConverter(String::class.java).write(value.popover))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.isDoublePage != null) {
            writer.attribute("doublePage", value.isDoublePage!!)
        }
        if (value.directory != null) {
            try {
                writer.attribute("directory", config!!.getTypeConverter(String::class.java).write(value.directory))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.number != null) {
            try {
                writer.attribute("number", config!!.getTypeConverter(String::class.java).write(value.number))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.pageXml != null) {
            try {
                writer.attribute("pageXml", config!!.getTypeConverter(String::class.java).write(value.pageXml))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.pdf != null) {
            try {
                writer.attribute("pdf", config!!.getTypeConverter(String::class.java).write(value.pdf))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.width != null) {
            writer.attribute("width", value.width!!)
        }
        if (value.id != null) {
            try {
                writer.attribute("id", config!!.getTypeConverter(String::class.java).write(value.id))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.height != null) {
            writer.attribute("height", value.height!!)
        }
        // The BLOCKS and NEWSITEMS wrappers are written even when the lists are empty; fromXml
        // reads these empty containers back as empty lists.
        writer.beginElement("BLOCKS")
        if (value.blockList != null) {
            for (item in value.blockList!!) {
                config!!.getTypeAdapter(Block::class.java).toXml(writer, config, item, "BLOCK")
            }
        }
        writer.endElement()
        writer.beginElement("NEWSITEMS")
        if (value.newsItemList != null) {
            for (item in value.newsItemList!!) {
                config!!.getTypeAdapter(NewsItem::class.java).toXml(writer, config, item, "NEWSITEM")
            }
        }
        writer.endElement()
        // Closes the PAGE or tagName element. owningIssueId, subIssueId, isComplete and
        // isFullyLoadedInPDFReader have no attribute, so after a write and read-back they take the
        // XML constructor's defaults.
        writer.endElement()
    }
    
    /**
     * Mutable scratch object that collects parsed values in whatever order the attributes appear,
     * since Page's constructor needs all of them at once.
     */
    internal class ValueHolder {  var id: String? = null
        var number: String? = null
        var chapter: String? = null
        var pageXml: String? = null
        var adPage: Boolean? = null
        var doublePage: Boolean? = null
        var urlOfPageZip: String? = null
        var bytesOfPageZip = 0
        var thumbnail: String? = null
        var width: Double? = null
        var height: Double? = null
        var pdf: String? = null
        var popover: String? = null
        var directory: String? = null
        var customKey: String? = null
        /**
         * Null until the first item is parsed; null and empty differ only inside the adapter,
         * because Page turns null into emptyList.
         */
        var blockList: MutableList<Block>? = null
        var newsItemList: MutableList<NewsItem>? = null
    }
}
