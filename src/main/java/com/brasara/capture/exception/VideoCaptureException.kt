/*
 * Creates the exceptions VideoCapture throws: a fatal error wrapping a message, and a
 * missing-output-file error raised after stopping the recorder.
 */
package com.brasara.capture.exception

class VideoCaptureException(message: String): Exception(message) {

    companion object {
        fun fatalError(message: String): VideoCaptureException {
            return VideoCaptureException("Fatal error: $message")
        }
        fun outputFileNotFound(): VideoCaptureException {
            return VideoCaptureException("Video capture finished, but output file does not exist.")
        }
    }
}
