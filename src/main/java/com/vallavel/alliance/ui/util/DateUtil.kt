/*
 * Date parsing and formatting for content and config: ISO 8601 timestamps from the content
 * service, config timestamps, shifted dates, "time ago" texts and pattern output.
 */
package com.vallavel.alliance.ui.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    private val ISO_PATTERNS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    )

    /**
     * A Date is returned as it is, a String is read as ISO 8601 (UTC unless it names an offset),
     * and anything else, or text that does not parse, gives the current time.
     */
    @JvmStatic
    fun parseISO8601Date(value: Any?): Date {
        if (value is Date) return value
        val text = value?.toString() ?: return Date()
        return parseIsoOrNull(text) ?: Date()
    }

    /** Config timestamps use the same ISO 8601 forms; null or bad text gives the epoch. */
    @JvmStatic
    fun parseConfigDate(value: String?): Date =
        if (value.isNullOrEmpty()) Date(0) else parseIsoOrNull(value)?.takeIf { it.time > 0 } ?: Date(0)

    private fun parseIsoOrNull(text: String): Date? {
        for (pattern in ISO_PATTERNS) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.isLenient = false
                return format.parse(text) ?: continue
            } catch (e: ParseException) {
                // try the next pattern
            } catch (e: IllegalArgumentException) {
                // try the next pattern
            }
        }
        return null
    }

    /** Adds [amount] of the Calendar [field] (10 is Calendar.HOUR) to [date]. */
    @JvmStatic
    fun addTimeToDate(date: Date, field: Int, amount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(field, amount)
        return calendar.time
    }

    /** "now", "5 minutes", "1 hour", "3 days" ... before the current time. */
    @JvmStatic
    fun getTimeAgo(time: Long): String {
        val seconds = (System.currentTimeMillis() - time) / 1000
        return when {
            seconds < 60 -> "now"
            seconds < 3600 -> plural(seconds / 60, "minute")
            seconds < 86400 -> plural(seconds / 3600, "hour")
            else -> plural(seconds / 86400, "day")
        }
    }

    private fun plural(count: Long, unit: String) = if (count == 1L) "1 $unit" else "$count ${unit}s"

    @JvmStatic
    fun getOutputDateString(date: Date, pattern: String, locale: Locale): String =
        SimpleDateFormat(pattern, locale).format(date)
}

/** True when this date is after the current time. */
fun Date.isInFuture(): Boolean = after(Date())

/** The date in the given pattern and the device's locale; no date gives "". */
fun output(input: Date?, format: String): String =
    input?.let { DateUtil.getOutputDateString(it, format, Locale.getDefault()) } ?: ""
