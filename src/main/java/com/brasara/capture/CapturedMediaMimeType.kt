package com.brasara.capture

import com.brasara.R

/**
 * Maps the two captured media kinds to their share intent MIME pattern and dialog title string,
 * the same pairs CaptureManager writes inline for photos and videos.
 */
enum class CapturedMediaMimeType {
    VIDEO,
    PHOTO;

    fun getRawMimeType(): String {
        return when (this) {
            VIDEO -> {
                "video/*"
            }
            PHOTO -> {
                "image/*"
            }
        }
    }

    fun getDialogTitleResId(): Int {
        return when (this) {
            VIDEO -> {
                R.string.share_video
            }
            PHOTO -> {
                R.string.share_photo
            }
        }
    }
}
