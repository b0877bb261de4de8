/*
 * Stateless helpers for camera setup: two methods pick an output size from the sizes a camera
 * offers, and one maps a display rotation plus an upside-down flag to an orientation in degrees.
 * They share no state and can be called in any order.
 */
package com.brasara.utils

import android.util.Log
import android.util.Size
import android.view.Surface

object CameraUtil {
    private val TAG = CameraUtil::class.java.name

    /**
     * Returns the first size, in array order, that is exactly 16:9 in integer arithmetic and at
     * least 1080 wide; for example 1920x1080 matches because 1080 * 16 / 9 = 1920.
     */
    fun chooseVideoSize(choices: Array<Size>): Size {
        for (size in choices) {
            Log.i(TAG, "available camera size: $size")
            if (size.width == size.height * 16 / 9 && size.width >= 1080) {
                Log.d(TAG, "selected camera size: $size")
                return size
            }
        }
        // With no match, the last offered size is used; an empty array throws here.
        return choices[choices.size - 1]

    }

    fun getFullScreenSize(
        choices: Array<Size>,
        videoWidth: Int,
        videoHeight: Int
    ): Size {
        // Sorting widest first makes the loop pick the largest size that passes both tests.
        val sizeList = choices.toList().sortedByDescending { it.width }
        val screenRatio = videoWidth.toFloat() / videoHeight.toFloat()

        // The fallback is the first entry of the unsorted array, not of the sorted list, and an
        // empty array throws here.
        var selectedPreviewSize = choices[0]
        for (size in sizeList) {
            val width = size.width.toFloat()
            val height = size.height.toFloat()
            val previewRatio = width / height

            // Widest size with the screen's aspect ratio that is not larger than the screen in both dimensions
            val isNotLargerThanScreenSize = if (videoWidth > videoHeight) {
                // When orientation = landscape
                width <= videoWidth || height <= videoHeight
            } else {
                // When orientation = portrait
                width <= videoHeight || height <= videoWidth
            }
            // The ratios are compared as exact floats. For a 1920x1080 landscape screen, 3840x2160
            // has the same ratio but fails both size checks, so 1920x1080 is picked.
            if (isNotLargerThanScreenSize && previewRatio == screenRatio) {
                selectedPreviewSize = size
                break
            }
        }

        return selectedPreviewSize
    }

    /**
     * Maps display rotation to degrees: without the flag 0 gives 90, 180 gives 270 and 270 gives
     * 180; with it 0 gives 270, 90 gives 180 and 180 gives 90.
     */
    fun getOrientation(rotation: Int, upsideDown: Boolean): Int {
        if (upsideDown) {
            when (rotation) {
                Surface.ROTATION_0 -> return 270
                Surface.ROTATION_90 -> return 180
                Surface.ROTATION_180 -> return 90
                Surface.ROTATION_270 -> {}
            }
        } else {
            when (rotation) {
                Surface.ROTATION_0 -> return 90
                Surface.ROTATION_90 -> {}
                Surface.ROTATION_180 -> return 270
                Surface.ROTATION_270 -> return 180
            }
        }
        // The empty branches, ROTATION_90 without the flag and ROTATION_270 with it, and any other
        // value fall through to 0.
        return 0
    }
}
