package converter

import com.tickaroo.tikxml.TypeConverter
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter

/** Reads an issue XML text value with its HTML entities resolved, and writes it escaped. */
open class StringConverter : TypeConverter<String> {

    private val html = HtmlEscapeStringConverter()

    override fun read(value: String?): String? = html.read(value)

    override fun write(value: String?): String? = html.write(value)
}
