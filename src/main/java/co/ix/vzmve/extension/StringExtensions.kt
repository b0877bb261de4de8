/*
 * Display helpers: split a title over two lines, format a millisecond duration as a clock string,
 * apply spans, and map a string to a BigPlayType.
 */
package co.ix.vzmve.extension

import android.text.Spannable
import android.text.SpannableStringBuilder
import co.ix.vzmve.screen.videos.bigplays.BigPlayType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Flattens newlines, then replaces the space nearest the middle with a newline; ties go to the
 * later space. For "ab cd ef", the middle is index 4, the nearest spaces are at 2 and 5, and 5
 * wins, giving "ab cd\nef".
 */
fun String.toTwoLines(): String {
    val result = this.replace("\n", " ", true)
    if (result.isBlank()) return result
    var spaceBefore = result.length / 2
    while (spaceBefore >= 0) {
        if (result[spaceBefore] == ' ') break
        spaceBefore--
    }
    // no space found before the middle
    if (spaceBefore < 0) spaceBefore = 0
    var spaceAfter = result.length / 2
    while (spaceAfter < result.length) {
        if (result[spaceAfter] == ' ') break
        spaceAfter++
    }
    // no space found after the middle
    if (spaceAfter >= result.length) spaceAfter = 0
    val indexOfSpace = if ((result.length / 2 - spaceBefore < spaceAfter - result.length / 2) || spaceAfter == 0) {
        spaceBefore
    } else {
        spaceAfter
    }
    return if (indexOfSpace <= 0 || indexOfSpace + 1 >= result.length) {
        result
    } else {
        result.substring(0, indexOfSpace) + "\n" + result.substring(indexOfSpace + 1, result.length)
    }
}

/**
 * Formats in UTC so the local offset is not added: 65000 gives "01:05", 3725000 gives "01:02:05".
 */
fun Long.toTimestampString() = if (this >= TimeUnit.HOURS.toMillis(1)) {
    SimpleDateFormat("HH:mm:ss", Locale.getDefault())
} else {
    SimpleDateFormat("mm:ss", Locale.getDefault())
}.apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(this))

fun SpannableStringBuilder.setSpanWholeText(span: Any) {
    setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * The match is case-sensitive and only its first occurrence gets the span; subString must be
 * present.
 */
fun SpannableStringBuilder.setSpanSubstring(subString: String, span: Any) {
    with(indexOf(subString, 0, false)) {
        setSpan(span, this, this + subString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Case-insensitive match on typeName; null if none matches.
 */
fun String.toBigPlayType(): BigPlayType? = BigPlayType.values().find { equals(it.typeName, true) }

/**
 * Lowercases everything before capitalizing, so "hELLO" becomes "Hello"; null gives "".
 */
fun String?.capitalizeOnlyFirstLetter() = this?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()) ?: ""
