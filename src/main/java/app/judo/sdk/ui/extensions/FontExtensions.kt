/*
 * Turns model fonts into what Android system fonts need. It gives a weight and size for each font
 * kind, an Android family and style for each weight, and a typeface style for a dynamic font's
 * emphases.
 */
package app.judo.sdk.ui.extensions

import android.graphics.Typeface
import app.judo.sdk.api.models.Font
import app.judo.sdk.api.models.FontWeight

data class FontAttributes(val weight: FontWeight, val isDynamic: Boolean, val size: Float)

data class SystemFont(val name: String, val style: Int)

/**
 * Point sizes of the dynamic text styles at the default text size.
 */
private val textStyleSizes = mapOf(
    "largeTitle" to 34f, "title" to 28f, "title2" to 22f, "title3" to 20f, "headline" to 17f, "body" to 17f,
    "callout" to 16f, "subheadline" to 15f, "footnote" to 13f, "caption" to 12f, "caption2" to 11f
)

/**
 * Fixed fonts keep their weight and custom fonts count as regular. Dynamic fonts take their size
 * from the style table and are semibold only for headline. For example, Dynamic title gives
 * REGULAR at 28, and an unknown style gives 17.
 */
fun Font.getSystemFontAttributes(): FontAttributes = when (this) {
    is Font.Fixed -> FontAttributes(weight, isDynamic, size)
    is Font.Custom -> FontAttributes(FontWeight.REGULAR, isDynamic, size)
    is Font.Dynamic -> FontAttributes(
        if (textStyle == "headline") FontWeight.SEMIBOLD else FontWeight.REGULAR,
        isDynamic,
        textStyleSizes[textStyle] ?: 17f
    )
}

fun mapToFont(weight: FontWeight): SystemFont = when (weight) {
    FontWeight.ULTRA_LIGHT, FontWeight.THIN -> SystemFont("sans-serif-thin", Typeface.NORMAL)
    FontWeight.LIGHT -> SystemFont("sans-serif-light", Typeface.NORMAL)
    FontWeight.REGULAR -> SystemFont("sans-serif", Typeface.NORMAL)
    FontWeight.MEDIUM, FontWeight.SEMIBOLD -> SystemFont("sans-serif-medium", Typeface.NORMAL)
    // There is no bold family here, so BOLD uses sans-serif with the bold style.
    FontWeight.BOLD -> SystemFont("sans-serif", Typeface.BOLD)
    FontWeight.HEAVY, FontWeight.BLACK -> SystemFont("sans-serif-black", Typeface.NORMAL)
}

/**
 * The typeface style a dynamic font's emphases ask for, or null when it asks for none.
 */
fun Font.getEmphasisStyle(): Int? {
    val emphases = (this as? Font.Dynamic)?.emphases ?: return null
    // Bold and italic together is tested first; otherwise the bold branch would match alone and
    // drop the italic.
    return when {
        emphases.bold && emphases.italic -> Typeface.BOLD_ITALIC
        emphases.bold -> Typeface.BOLD
        emphases.italic -> Typeface.ITALIC
        else -> null
    }
}
