/*
 * Stateless helpers: dp-to-pixel conversion, API-level and configuration checks, count
 * abbreviation, and regexes that classify SDK deep links by their shape.
 */
package com.torsano.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import com.torsano.R

/** Unit conversions, platform checks, count formatting and the SDK's deep link patterns. */
object DimensionUtils {
    private const val LINK_ROOT = """(?:https://[^/?#\s]+/[^/?#\s]+|[A-Za-z][A-Za-z0-9+.-]*://[^/?#\s]+)"""

    /** root/storyId[/pageId]: the story id is the first segment after the root. */
    val storyRegex = Regex("""$LINK_ROOT/[^/?#\s]+(?:/[^/?#\s]+)?/?""")

    /** root/any/clipId?collectionId=...[&categoryId=...]. */
    val collectionRegex = Regex("""$LINK_ROOT/[^/?#\s]+(?:/[^/?#\s]+)?/?\?(?:[^#\s]*&)?collectionId=[^&#\s]+[^#\s]*""")

    /** root/category/categoryId: the category is the last segment. */
    val categoryRegex = Regex("""$LINK_ROOT/category/[^/?#\s]+/?""")

    fun toUri(link: String): Uri = Uri.parse(link)

    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun isAtLeastO(): Boolean = isAtLeastOreo()

    /** AudioFocusRequest, and so abandoning one, exists from API 26. */
    fun canReleaseAudioFocus(): Boolean = isAtLeastOreo()

    fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.storyteller_isTablet)

    /**
     * Infix and binds tighter than ==, so the night bits are masked before the comparison.
     */
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Uses this context's display metrics; toPx and toPixels give the same result.
     */
    fun dp(value: Number, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics)

    fun toPx(value: Number, context: Context): Float = dp(value, context)

    fun toPixels(value: Number, context: Context): Float = dp(value, context)

    /**
     * Uses the system density and truncates: 10 dp at density 2.625 is 26.25, which gives 26.
     */
    fun dpToPx(value: Number): Int = (value.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

    /** 999 stays as is, 1200 is "1.2K", 3400000 is "3.4M". */
    fun formatCount(count: Number): String {
        val value = count.toLong()
        fun short(divisor: Double, suffix: String): String {
            val scaled = value / divisor
            // At 100 or more, or when the fraction is under 0.05, only the whole part is shown. So
            // 1020 gives "1K", 150000 gives "150K" and 1200 gives "1.2K".
            val text = if (scaled >= 100 || scaled % 1.0 < 0.05) scaled.toLong().toString() else String.format(java.util.Locale.US, "%.1f", scaled)
            return text + suffix
        }
        // Thresholds are checked from the largest down, so each count gets the biggest suffix that
        // fits.
        return when {
            value >= 1_000_000_000 -> short(1e9, "B")
            value >= 1_000_000 -> short(1e6, "M")
            value >= 1_000 -> short(1e3, "K")
            else -> value.toString()
        }
    }
}
