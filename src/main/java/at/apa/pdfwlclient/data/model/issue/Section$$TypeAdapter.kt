/*
 * Reads a SECTION XML element into a Section and writes one back out through TikXml. Parsing fills
 * a mutable ValueHolder: attributes are dispatched by name through attributeBinders, then child
 * elements through childElementBinders, where the NEWSITEMS wrapper has its own nested map that
 * appends each NEWSITEM parsed by the NewsItem adapter. Only after every attribute and child is
 * consumed is the holder handed to Section's secondary constructor. Writing goes the other way:
 * non-null string attributes, bytesOfSectionZip unconditionally, then a NEWSITEMS wrapper with one
 * NEWSITEM per entry. The binder maps are filled once in init and reused by every parse.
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
import converter.StringConverter
import java.io.IOException

/**
 * TikXml type adapter for [Section].
 *
 * @see Section
 */
class `Section$$TypeAdapter` : TypeAdapter<Section> {

    /**
     * Keyed by attribute name; each binder consumes that attribute's value from the reader and
     * stores it in the holder.
     */
    private var attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()

    /**
     * Keyed by direct child tag name; only NEWSITEMS is registered, so any other child of SECTION
     * is skipped or rejected in fromXml.
     */
    private var childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()

	// Type converter for String
	private val typeConverter1: StringConverter = StringConverter()

    init {
        // Field: newsItemList
        // Parent Path: NEWSITEMS
        childElementBinders.put("NEWSITEMS", object : NestedChildElementBinder<ValueHolder>(false) {
    
            init {
                // The nested binder gets its own map, so inside NEWSITEMS only NEWSITEM children
                // are recognised, independent of the outer map.
                childElementBinders = HashMap()
                
				childElementBinders.put("NEWSITEM",  object : ChildElementBinder<ValueHolder> {
					override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
						
						// The list is created on the first NEWSITEM, so a section without news
						// items leaves it null, which Section's constructor turns into an empty
						// list.
						if (value.newsItemList == null) {
							value.newsItemList = ArrayList()
						}
						value.newsItemList!!.add(config.getTypeAdapter(NewsItem::class.java).fromXml(reader, config))
					}
				})

			}
        })
        
        attributeBinders.put("sectionXml",  object : AttributeBinder<ValueHolder> {
             override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
							try {
							// These string attributes use whatever String converter the config
							// registers; a missing converter propagates unchanged, and any other
							// failure is wrapped in IOException so callers see a single checked
							// exception type.
							value.sectionXml = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
							} catch (e: TypeConverterNotFoundException) {
								throw e
							} catch (e: Exception) {
								throw IOException(e)
							}
					}
        })
        
        attributeBinders.put("urlOfSectionZip",  object : AttributeBinder<ValueHolder> {
             override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
							try {
							value.urlOfSectionZip = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
							} catch (e: TypeConverterNotFoundException) {
								throw e
							} catch (e: Exception) {
								throw IOException(e)
							}
					}
        })
        
        attributeBinders.put("id",  object : AttributeBinder<ValueHolder> {
             override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
							try {
							value.id = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
							} catch (e: TypeConverterNotFoundException) {
								throw e
							} catch (e: Exception) {
								throw IOException(e)
							}
					}
        })
        
        attributeBinders.put("bytesOfSectionZip",  object : AttributeBinder<ValueHolder> {
             override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
							// Read directly as an Int with no converter and no try block; if the
							// attribute is absent, the holder keeps its default of 0.
							value.bytesOfSectionZip = reader.nextAttributeValueAsInt()
					}
        })
        
        attributeBinders.put("title",  object : AttributeBinder<ValueHolder> {
             override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
							try {
							// Unlike the other strings, title goes through this adapter's own
							// StringConverter instance, matching the converter named on the
							// constructor's title parameter.
							value.title = typeConverter1.read(reader.nextAttributeValue())
							} catch (e: TypeConverterNotFoundException) {
								throw e
							} catch (e: Exception) {
								throw IOException(e)
							}
					}
        })
        
    }

    /**
     * Holds values while parsing, because Section is built only once all attributes and children
     * have been read.
     */
    @Suppress("unused")
    class ValueHolder {
		// Entity: Section
		// Tag: @Attribute("sectionXml")
        var sectionXml: String? = null

		// Entity: Section
		// Tag: @Attribute("urlOfSectionZip")
        var urlOfSectionZip: String? = null

		// Entity: Section
		// Tag: @Attribute("id")
        var id: String? = null

		// Entity: Section
		// Tag: @Attribute("bytesOfSectionZip")
        var bytesOfSectionZip: Int = 0

		// Entity: Section
		// Tag: @Attribute("title")
        var title: String? = null

		// Entity: Section
		// Tag: @Element - used for <NEWSITEM>
		var newsItemList: MutableList<NewsItem>? = null
    }

	@Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Section {
        val value = ValueHolder()


		//
        // Read attributes
		//
		while (reader.hasAttribute()) {
			// Attributes are consumed before any child element, which is the order the reader
			// hands them out.
			val attributeName = reader.nextAttributeName()

			val binder = attributeBinders[attributeName]
			if (binder != null) {
				binder.fromXml(reader, config, value)
			} else {
				// Namespace declarations starting with xmlns are always skipped, even when the
				// config rejects unread XML.
				if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
					throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
				} else {
					reader.skipAttributeValue()
				}
			}
		} // end of attributes loop


		//
		// Read child elements and text content
		//
		while (true) {
			if (reader.hasElement()) {
				reader.beginElement()
				val tagName = reader.nextElementName()

				val binder = childElementBinders[tagName]
				if (binder != null) {
					binder.fromXml(reader, config,value)
					// The binder has read the element's content, and endElement then closes the
					// tag opened by beginElement above.
					reader.endElement()
				} else {
					if (config.exceptionOnUnreadXml()) {
						throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath()+ "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
					} else {
						reader.skipRemainingElement()
					}
				}
			} else if (reader.hasTextContent()) {
				// Text directly inside SECTION has no target field, so it is either rejected or
				// discarded depending on the config.
				if (config.exceptionOnUnreadXml()) {
					throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
				} else {
					reader.skipTextContent()
				}
			} else {
				// Neither an element nor text remains at this level, so the closing tag of SECTION
				// has been reached.
				break
			}

		} // end of child element loop



		// Example: <SECTION id="s1" bytesOfSectionZip="512"/> gives id "s1", title null, size 512
		// and an empty news item list, while the constructor sets owningIssueId and subIssueId to
		// empty strings.
		return Section(value.id, value.title, value.sectionXml, value.urlOfSectionZip, value.bytesOfSectionZip, value.newsItemList)

    } // end of fromXml()

	@Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Section?, name: String?) {

		// A null section writes nothing, not even an empty element.
		if (value != null) {

			if (name == null) {
				// With no name from the caller, the element uses the same SECTION tag that the
				// model's @Xml annotation declares.
				writer.beginElement("SECTION")
			} else {
				writer.beginElement(name)
			}

			// Entity: Section
			// Field: sectionXml
			// Literal: @Attribute("sectionXml")
			if (value.sectionXml != null) {
				try {
					writer.attribute("sectionXml", config.getTypeConverter(String::class.java).write(value.sectionXml!!))
				} catch (e: TypeConverterNotFoundException) {
					throw e
				} catch (e: Exception) {
					throw IOException(e)
				}
			}

			// Entity: Section
			// Field: urlOfSectionZip
			// Literal: @Attribute("urlOfSectionZip")
			if (value.urlOfSectionZip != null) {
				try {
					writer.attribute("urlOfSectionZip", config.getTypeConverter(String::class.java).write(value.urlOfSectionZip!!))
				} catch (e: TypeConverterNotFoundException) {
					throw e
				} catch (e: Exception) {
					throw IOException(e)
				}
			}

			// Entity: Section
			// Field: id
			// Literal: @Attribute("id")
			if (value.id != null) {
				try {
					writer.attribute("id", config.getTypeConverter(String::class.java).write(value.id!!))
				} catch (e: TypeConverterNotFoundException) {
					throw e
				} catch (e: Exception) {
					throw IOException(e)
				}
			}

			// Entity: Section
			// Field: bytesOfSectionZip
			// Literal: @Attribute("bytesOfSectionZip")

			writer.attribute("bytesOfSectionZip", value.bytesOfSectionZip)


			// Entity: Section
			// Field: title
			// Literal: @Attribute("title")
			if (value.title != null) {
				try {
					writer.attribute("title", typeConverter1.write(value.title!!))
				} catch (e: TypeConverterNotFoundException) {
					throw e
				} catch (e: Exception) {
					throw IOException(e)
				}
			}



			// Entity: Section
			// Field: newsItemList
			// Literal: @Element - used for <NEWSITEM>
			
			writer.beginElement("NEWSITEMS")
			// The NEWSITEMS wrapper opened above is written whatever the list holds, so an empty
			// list produces an empty NEWSITEMS element.
			if (value.newsItemList != null) {
				val newsItemList = value.newsItemList!!
				val arraySize = newsItemList.size

				for (i in 0 until arraySize) {
					val element = newsItemList[i]
					// Each entry is written by the NewsItem adapter under the tag NEWSITEM,
					// mirroring the nested binder used when reading.
					config.getTypeAdapter(NewsItem::class.java).toXml(writer, config, element, "NEWSITEM")
				}
			}
			// Closes NEWSITEMS; the following endElement closes the section element itself.
			writer.endElement()

			writer.endElement()

		}
	}
}
