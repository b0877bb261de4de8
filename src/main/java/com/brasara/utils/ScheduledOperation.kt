package com.brasara.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * Runs the block once on the main thread after a delay, unless cancelled first.
 */
class ScheduledOperation(private val block: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable { block() }

    fun scheduleToRunOnMainThread(delay: Long, unit: TimeUnit) {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, unit.toMillis(delay))
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
