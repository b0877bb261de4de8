/*
 * Returns the image model itself as the URL, expecting a String, and never asks for a target size.
 */
package co.ix.vzmve.image

import com.jalnenix.common.image.ImageUrlBuilder

class GenericImageUrlBuilder : ImageUrlBuilder {
    override fun buildUrl(imageModel: Any, width: Int, height: Int): String {
        return imageModel as String
    }

    override fun isSizeNecessary(imageModel: Any): Boolean {
        return false
    }
}
