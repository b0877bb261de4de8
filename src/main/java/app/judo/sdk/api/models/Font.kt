/*
 * Models a text font in one of three forms: a named custom font with a size, a text style with
 * emphases, or a fixed weight and size. Each variant carries its own isDynamic flag, including
 * Dynamic.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

sealed class Font {
    abstract val isDynamic: Boolean

    @JsonClass(generateAdapter = true)

    data class Custom(val size: Float, val fontName: String, override val isDynamic: Boolean) : Font()
    @JsonClass(generateAdapter = true)
    data class Dynamic(val textStyle: String, override val isDynamic: Boolean, val emphases: Emphases) : Font()
    @JsonClass(generateAdapter = true)
    data class Fixed(val weight: FontWeight, val size: Float, override val isDynamic: Boolean) : Font()
}
