/*
 * Builds the exceptions PhotoCapture uses to fail a photo future, each companion factory
 * formatting a message that names the failing step and, where known, the file's absolute path or
 * the pixel-copy result code.
 */
package com.brasara.capture.exception

import com.brasara.capture.photo.CopyingPixelError
import java.io.File

class PhotoCaptureException(message: String): Exception(message) {

    companion object {
        fun unableToCopyBitmapIntoFile(file: File): PhotoCaptureException {
            return PhotoCaptureException(
                "Failed to copy bitmap into file with path: ${file.absolutePath}"
            )
        }

        fun outputFileDoesNotExist(file: File): PhotoCaptureException {
            return PhotoCaptureException(
                "Copying bitmap data succeed but file with path: ${file.absolutePath} does not exist."
            )
        }

        /**
         * Both the mapped entry and the raw code go into the message, so the original number stays
         * visible even when the entry is UNKNOWN.
         */
        fun fetchPixelsFromSurfaceFailed(error: CopyingPixelError, pixelCopyErrorId: Int): PhotoCaptureException {
            return PhotoCaptureException(
                "Failed to copy pixels from surface. Error: $error, pixel copy result code: $pixelCopyErrorId "
            )
        }

        fun fatalError(message: String): PhotoCaptureException {
            return PhotoCaptureException("Fatal error: $message")
        }
    }
}
