/*
 * Fills the transformation placeholder in a String logo URL with PNG format, the requested width
 * and height, and automatic quality, so it always needs a size.
 */
package co.ix.vzmve.image

import com.jalnenix.common.image.ImageUrlBuilder

class TeamLogoUrlBuilder : ImageUrlBuilder {
    /**
     * With 64 by 32, the placeholder becomes "f_png,w_64,h_32,q_auto"; a model that is not a
     * String gives "".
     */
    override fun buildUrl(imageModel: Any, width: Int, height: Int): String =
        (imageModel as? String)?.replace(
            TRANSFORMATION_PLACEHOLDER,
            "$FORMAT,w_$width,h_$height,$QUALITY",
            false
        ) ?: ""

    override fun isSizeNecessary(imageModel: Any): Boolean = true
}

private const val TRANSFORMATION_PLACEHOLDER = "{formatInstructions}"
private const val FORMAT = "f_png"
private const val QUALITY = "q_auto"
