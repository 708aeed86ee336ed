/*
 * Builds an Issue from the ISSUES root by collecting bytesOfAllZips and the ISSUE children in a
 * ValueHolder, then calling the Issue constructor once; toXml writes the same shape back. Each
 * ISSUE element goes to the SubIssue adapter from config. Unknown attributes, children or text
 * either fail the read or are skipped, as config.exceptionOnUnreadXml() decides.
 */
package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads the root ISSUES element of an issue XML: its bytesOfAllZips and one ISSUE child per
 * sub-issue. Written back as ISSUES with the same names.
 */
class `Issue$$TypeAdapter` : TypeAdapter<Issue> {
    /**
     * Only bytesOfAllZips is registered here, so every other attribute on ISSUES counts as unread.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()
    private val childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()

    /**
     * Holds the values until the whole element is read, since Issue takes them as constructor
     * arguments.
     */
    class ValueHolder {
        var bytesOfAllZips: Long? = null
        var subIssueList: MutableList<SubIssue>? = null
    }

    init {
        attributeBinders["bytesOfAllZips"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Read as a Long by the reader, so a total above the Int range, such as 3000000000
                // bytes, still fits.
                holder.bytesOfAllZips = reader.nextAttributeValueAsLong()
            }
        }

        childElementBinders["ISSUE"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Created on the first ISSUE child, so the list keeps document order and stays
                // null when there is no ISSUE; the constructor call then gets an empty list
                // instead.
                if (holder.subIssueList == null) {
                    holder.subIssueList = ArrayList()
                }
                holder.subIssueList!!.add(config.getTypeAdapter(SubIssue::class.java).fromXml(reader, config))
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Issue {
        val holder = ValueHolder()

        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder)
            } else {
                // Namespace attributes starting with xmlns are skipped even when unread XML is an
                // error.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path +
                            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipAttributeValue()
            }
        }

        // Ends when no child element or text is left; the closing ISSUES tag is left to the
        // caller.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // Closes the ISSUE element whose content the SubIssue adapter has just read.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path +
                                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // In lenient mode an unknown child is skipped with all of its content.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                break
            }
        }

        // The id and the stored state are set by the caller (IssueParser, the download).
        return Issue(holder.bytesOfAllZips, holder.subIssueList ?: emptyList())
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Issue?, tagName: String?) {
        // Nothing is written for a null Issue.
        if (value == null) {
            return
        }
        // ISSUES is used unless the caller passes another tag.
        writer.beginElement(tagName ?: "ISSUES")
        value.bytesOfAllZips?.let { writer.attribute("bytesOfAllZips", it) }
        // bytesOfAllZips is left out above when null; each sub-issue becomes an ISSUE child, in
        // list order.
        value.subIssueList.forEach {
            config.getTypeAdapter(SubIssue::class.java).toXml(writer, config, it, "ISSUE")
        }
        writer.endElement()
    }
}
