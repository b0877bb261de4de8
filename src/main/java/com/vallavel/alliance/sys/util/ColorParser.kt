/*
 * Turns CSS-like color strings, either "#" hex or rgb/rgba/argb notation, into Android color ints,
 * and converts ints back to "#RRGGBB". parseColorString picks the parser and turns null input,
 * unknown formats or any parsing exception into Color.BLACK.
 */
package com.vallavel.alliance.sys.util

import android.graphics.Color
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

object ColorParser {

    @JvmStatic
    fun canHandleColorString(color: String?): Boolean {
        // Elvis binds tighter than ||, so a null color fails the "#" check and then also fails
        // isRGBColor.
        return color?.startsWith("#", true) ?: false || isRGBColor(color)
    }

    @JvmStatic
    fun isRGBColor(color: String?): Boolean {
        return (color?.startsWith("rgba", true) ?: false) ||
            (color?.startsWith("argb", true) ?: false) ||
            (color?.startsWith("rgb", true) ?: false)
    }

    @JvmStatic
    fun parseColorString(colorString: String?) : Int {
        try {
            if(colorString != null) {
                return if(isRGBColor(colorString)) {
                    parseRGBAColor(colorString)
                } else if(colorString.startsWith("#")) {
                    Color.parseColor(colorString)
                } else {
                    Color.BLACK
                }
            }
        } catch (e : Exception) {
            Timber.i("Failed to parse color: $colorString. Returning default black")
        }

        return Color.BLACK

    }

    /**
     * Accepts alpha either as a fraction or as a byte value. For example, 0.5 becomes 127 (0.5 ×
     * 255, truncated), 128 stays 128, and zero or a negative value gives 0.
     */
    private fun convertAlphaDoubleToHex(alpha: Double) : Int {
        return when {
            alpha > 1 && alpha <= 255 -> alpha.toInt()
            alpha > 0 && alpha <= 1 -> (alpha * 255).toInt()
            alpha > 255 -> 1 // not calculable - use 1
            !(alpha > 0) -> 0 // no alpha
            else -> 0
        }
    }

    @JvmStatic
    fun parseRGBAColor(color: String) : Int {
        // Takes the text between the parentheses, splits it on commas and parses each part as a
        // Double. A missing or non-numeric token throws, and parseColorString catches it.
        val colorTokens = StringUtils.split(StringUtils.substringBetween(color, "(", ")"), ",").asDoubles()
        // Four characters are compared so that "rgb(" cannot match the "rgba" prefix. For example,
        // "rgba(255,0,0,0.5)" gives alpha 127 and red 255.
        return when (color.substring(0, 4).lowercase()) {
            "rgba" -> Color.argb(
                convertAlphaDoubleToHex(colorTokens[3]),
                colorTokens[0].toInt(),
                colorTokens[1].toInt(),
                colorTokens[2].toInt()
            )
            "argb" -> Color.argb(
                convertAlphaDoubleToHex(colorTokens[0]),
                colorTokens[1].toInt(),
                colorTokens[2].toInt(),
                colorTokens[3].toInt()
            )
            "rgb(" -> Color.rgb(
                colorTokens[0].toInt(),
                colorTokens[1].toInt(),
                colorTokens[2].toInt()
            )
            else -> Color.BLACK
        }
    }

    fun Array<String>.asDoubles() = map { it.toDouble() }.toTypedArray()

    @JvmStatic
    fun toHexColor(color: Int?) : String {
        // The alpha byte is masked off and the rest is padded to six hex digits, so 0xFFFF0000
        // becomes "#FF0000".
        return if(color == null || color == Color.TRANSPARENT) "#000000" else "#" + String.format("%06X", color and 0xFFFFFF)
    }

}
