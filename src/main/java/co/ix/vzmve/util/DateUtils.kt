/*
 * Formats the current date in the device's default time zone, using US-locale digits.
 */
package co.ix.vzmve.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Today as yyyy-MM-dd.
     */
    fun getYearMonthDay(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
