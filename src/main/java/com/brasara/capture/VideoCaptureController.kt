/*
 * Enforces a maximum video length: scheduleStop arms one ScheduledOperation that notifies the
 * Listener after captureDuration in captureDurationTimeUnit, and cancel or onDestroy drops it.
 */
package com.brasara.capture

import com.brasara.utils.ScheduledOperation
import java.util.concurrent.TimeUnit

class VideoCaptureController {

    interface Listener {
        fun videoLengthLimitReached()
    }

    private var videoLengthLimiter: ScheduledOperation? = null


    fun scheduleStop(listener: Listener) {
        // Cancelling first means a repeated call replaces the pending limiter rather than adding a
        // second one.
        cancel()
        videoLengthLimiter = ScheduledOperation {
            listener.videoLengthLimitReached()
        }
        videoLengthLimiter?.let {
            it.scheduleToRunOnMainThread(captureDuration, captureDurationTimeUnit)
        }
    }

    fun onDestroy() {
        cancel()
    }

    fun cancel() {
        videoLengthLimiter?.cancel()
        videoLengthLimiter = null
    }

    companion object {
        const val captureDuration = 10L
        val captureDurationTimeUnit = TimeUnit.SECONDS
    }
}
