/*
 * Small numeric helpers for time unit conversion, down labels and orientation checks.
 */
package co.ix.vzmve.extension

import android.content.res.Configuration
import android.content.res.Resources
import co.ix.vzmve.R
import kotlin.math.roundToInt

private const val MILLISECOND_IN_SEC = 1000

/**
 * Rounds to the nearest second: 1500 ms gives 2, and 1499 ms gives 1.
 */
fun Long.millisToRoundedSeconds() =
    (toDouble() / MILLISECOND_IN_SEC).roundToInt()

/**
 * Only downs 1 to 4 map to a label, and any other value yields null. A non-null distance is
 * combined with the label through the format string.
 */
fun Int.downToString(resources: Resources, distance: Int?) =
    when (this) {
        1 -> resources.getString(R.string.down_1st)
        2 -> resources.getString(R.string.down_2nd)
        3 -> resources.getString(R.string.down_3rd)
        4 -> resources.getString(R.string.down_4th)
        else -> null
    }?.let {
        distance?.let { distance ->
            String.format(
                resources.getString(R.string.down_distance_format),
                it,
                distance
            )
        } ?: it
    }

/**
 * Any value other than landscape, including undefined, counts as portrait.
 */
fun Int.isPortraitOrientation() = this != Configuration.ORIENTATION_LANDSCAPE

/**
 * Truncates toward zero, so 1.2345 s becomes 1234 ms.
 */
fun Double.secondsToMillis() = (this * MILLISECOND_IN_SEC).toLong()

fun Float.secondsToMillis() = (this * MILLISECOND_IN_SEC).toLong()

fun Long.secondsToMillis() = this * MILLISECOND_IN_SEC
