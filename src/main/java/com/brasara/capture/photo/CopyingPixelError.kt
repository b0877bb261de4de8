/*
 * Maps a pixel-copy result code to a named error; from returns null for codes with no entry, which
 * PhotoCapture replaces with UNKNOWN.
 */
package com.brasara.capture.photo

enum class CopyingPixelError(val errorId: Int) {
    UNKNOWN(-1), // result code matches no other entry
    ERROR_CODE_UNKNOWN(1),
    ERROR_CODE_TIMEOUT(2),
    ERROR_CODE_SOURCE_NO_DATA(3),
    ERROR_CODE_SOURCE_INVALID(4),
    ERROR_CODE_DESTINATION_INVALID(5);

    companion object {
        fun from(errorId: Int) = values().firstOrNull { it.errorId == errorId }
    }
}
