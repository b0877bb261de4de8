/*
 * Turns Calendar indexes and dates into month, weekday and year strings using the default locale's
 * DateFormatSymbols, and builds the list of months that a game schedule covers. getScheduleMonths
 * relies on getDateField and the month helpers. It expects games ordered by start time, so that
 * the first and last games bound the range.
 */
package com.vallavel.alliance.sys.util

import com.vallavel.alliance.data.models.content.Game
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CalendarUtils {

    @JvmStatic
    fun getMonthAbbr(month: Int): String = DateFormatSymbols().shortMonths[month]

    @JvmStatic
    fun getMonth(month: Int): String = DateFormatSymbols().months[month]

    @JvmStatic
    fun getDayOfWeekAbbr(day: Int): String = DateFormatSymbols().shortWeekdays[day]

    @JvmStatic
    fun getDateField(date: Date, locale: Locale = Locale.getDefault(), type: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Any type other than the three listed, including Calendar.YEAR, yields the year.
        val dateField = when (type) {
            Calendar.DAY_OF_WEEK -> {
                getDayOfWeekAbbr(calendar.get(Calendar.DAY_OF_WEEK))
            }
            Calendar.MONTH -> {
                getMonthAbbr(calendar.get(Calendar.MONTH))
            }
            Calendar.DAY_OF_MONTH -> {
                calendar.get(Calendar.DAY_OF_MONTH).toString()
            }
            else -> {
                calendar.get(Calendar.YEAR).toString()
            }
        }

        return dateField
    }

    @JvmStatic
    fun getScheduleMonths(games: List<Game>): List<Triple<String, String, String>> {
        val scheduleMonths: ArrayList<Triple<String, String, String>> = ArrayList()

        if(games.isEmpty())
            return scheduleMonths

        val calendar = Calendar.getInstance()

        calendar.time = games.last().startsAt
        val lastGameMonth = calendar.get(Calendar.MONTH)

        calendar.time = games.first().startsAt
        val firstGameMonth = calendar.get(Calendar.MONTH)

        val lastGameYear = getDateField(games.last().startsAt, type = Calendar.YEAR).toInt()
        val firstGameYear = getDateField(games.first().startsAt, type = Calendar.YEAR).toInt()

        // The year test catches schedules that cross years even when the last month is not
        // earlier, such as a March start in year Y and an April end in Y+1. Example: first game in
        // September of Y and last game in January of Y+1; since 8 > 0, September to December of Y
        // are added, no full middle years follow, and January of Y+1 ends the list, five entries
        // in all.
        if(firstGameMonth > lastGameMonth || firstGameYear < lastGameYear) {
            // schedule spans two calendar years

            for (month in firstGameMonth..Calendar.DECEMBER) {
                val monthData: Triple<String, String, String> = Triple(getMonthAbbr(month), firstGameYear.toString(), getMonth(month))
                scheduleMonths.add(monthData)
            }

            // Adds all twelve months for each year strictly between the first and last game years.
            // This loop is empty when those years are consecutive.
            for(year in firstGameYear + 1 until lastGameYear) {
                for (month in Calendar.JANUARY..Calendar.DECEMBER) {
                    val monthData: Triple<String, String, String> = Triple(getMonthAbbr(month), year.toString(), getMonth(month))
                    scheduleMonths.add(monthData)
                }
            }

            for (month in Calendar.JANUARY..lastGameMonth) {
                val monthData: Triple<String, String, String> = Triple(getMonthAbbr(month), lastGameYear.toString(), getMonth(month))
                scheduleMonths.add(monthData)
            }

        } else if (firstGameMonth <= lastGameMonth) {
            // schedule is only on one calendar year
            for (month in firstGameMonth..lastGameMonth) {
                val monthData: Triple<String, String, String> = Triple(getMonthAbbr(month), lastGameYear.toString(), getMonth(month))
                scheduleMonths.add(monthData)
            }

        }

        // distinct drops repeated triples. Each entry is (short month name, year, full month
        // name).
        return scheduleMonths.distinct()
    }

    @JvmStatic
    fun getCurrentMonth(): String {
        val calendar = Calendar.getInstance()
        return getMonthAbbr(calendar.get(Calendar.MONTH))
    }

    @JvmStatic
    fun getCurrentYear(): String {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR).toString()
    }
}
