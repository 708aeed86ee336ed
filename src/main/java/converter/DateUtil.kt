/*
 * Converts between Date and yyyyMMdd text for TikXml, using the default time zone. Null or empty
 * text reads as null, and a null date writes as null.
 */
package converter

import com.tickaroo.tikxml.TypeConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates in the issue XML, written as yyyyMMdd. */
class DateUtil : TypeConverter<Date> {

    override fun read(value: String?): Date? =
        if (value.isNullOrEmpty()) null else SimpleDateFormat("yyyyMMdd", Locale.US).parse(value)

    override fun write(value: Date?): String? =
        if (value == null) null else SimpleDateFormat("yyyyMMdd", Locale.US).format(value)
}
