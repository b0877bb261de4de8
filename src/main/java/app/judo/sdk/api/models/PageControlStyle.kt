/*
 * Models the page indicator style as a closed set of variants, each with a Moshi-generated JSON
 * adapter; four styles carry no data, while the custom and image styles carry colors, plus images
 * for the image style.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

sealed class PageControlStyle {

    @JsonClass(generateAdapter = true)
    class DefaultPageControlStyle : PageControlStyle()

    @JsonClass(generateAdapter = true)
    class LightPageControlStyle : PageControlStyle()

    @JsonClass(generateAdapter = true)
    class DarkPageControlStyle : PageControlStyle()

    @JsonClass(generateAdapter = true)
    class InvertedPageControlStyle : PageControlStyle()

    /**
     * Being a data class, two custom styles with equal colors compare equal, while the plain
     * styles above compare by identity.
     */
    @JsonClass(generateAdapter = true)
    data class CustomPageControlStyle(val normalColor: ColorVariants, val currentColor: ColorVariants) : PageControlStyle()

    @JsonClass(generateAdapter = true)
    data class ImagePageControlStyle(
        val normalColor: ColorVariants,
        val currentColor: ColorVariants,
        val normalImage: Image,
        val currentImage: Image,
    ) : PageControlStyle()
}
