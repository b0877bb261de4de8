/*
 * Builds the exceptions thrown when an image file is missing or when decoding it returns null, and
 * puts the path in each message.
 */
package com.brasara.loader

internal class ImageLoaderException(message: String) : Exception(message) {

    companion object {
        fun fileNotFound(path: String): ImageLoaderException {
            return ImageLoaderException("Unable to display bitmap for file " + path +
                    " since file does not exist.")
        }

        fun bitmapIsNotAvailable(path: String): ImageLoaderException {
            return ImageLoaderException("Unable to display bitmap for file " + path +
                    " since decode bitmap file result null")
        }
    }
}
