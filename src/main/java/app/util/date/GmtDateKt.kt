/*
 * Builds GMTDate values from a GMT Calendar with a fixed root locale, reading each field after
 * optionally setting the time.
 */
package app.util.date

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private val gmtZone = TimeZone.getTimeZone("GMT")

fun gmtDate(timestamp: Long? = null): GMTDate {
    return Calendar.getInstance(gmtZone, Locale.ROOT).toGmtDate(timestamp)
}

fun Calendar.toGmtDate(timestamp: Long?): GMTDate {
    // Null keeps the calendar's current time, which for a fresh instance is now; non-null mutates
    // the receiver.
    if (timestamp != null) timeInMillis = timestamp
    val seconds = get(Calendar.SECOND)
    val minutes = get(Calendar.MINUTE)
    val hours = get(Calendar.HOUR_OF_DAY)
    // Calendar counts from Sunday = 1; shift to a Monday-based index
    val dayOfWeekIndex = (get(Calendar.DAY_OF_WEEK) + 7 - 2) % 7
    val dayOfWeek = WeekDay.from(dayOfWeekIndex)
    val dayOfMonth = get(Calendar.DAY_OF_MONTH)
    val dayOfYear = get(Calendar.DAY_OF_YEAR)
    val month = Month.from(get(Calendar.MONTH))
    val year = get(Calendar.YEAR)
    return GMTDate(seconds, minutes, hours, dayOfWeek, dayOfMonth, dayOfYear, month, year, timeInMillis)
}
