package com.vallavel.alliance.sys.util

import java.util.Locale

/**
 * Formats playback times given in milliseconds.
 */
object TimeUtils {
    /** "m:ss", or "h:mm:ss" from an hour on; e.g. 75000 gives "1:15". */
    @JvmStatic
    fun printTime(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    /** The same time in words, for screen readers; e.g. 75000 gives "1 minutes 15 seconds". */
    @JvmStatic
    fun readTime(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return listOfNotNull(
            if (hours > 0) "$hours hours" else null,
            if (hours > 0 || minutes > 0) "$minutes minutes" else null,
            "$seconds seconds"
        ).joinToString(" ")
    }
}
