package com.torsano.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Times a story page that has no video: while [active], it advances [elapsedMs] towards [durationMs]
 * in [scope] and hands each new progress (0..1) to [onTick]; it stops by itself at 1.
 */
class ProgressTimer(private val scope: CoroutineScope) {

    var durationMs: Long = 0

    var elapsedMs: Long = 0

    var onTick: ((Float) -> Unit)? = null

    private var job: Job? = null

    /** Setting it true starts (or resumes) the timer; false pauses it, keeping [elapsedMs]. */
    var active: Boolean = false
        set(value) {
            field = value
            job?.cancel()
            job = if (value) scope.launch { run() } else null
        }

    val isRunning: Boolean get() = job?.isActive == true

    fun progress(): Float = if (durationMs <= 0) 1f else (elapsedMs.toFloat() / durationMs).coerceIn(0f, 1f)

    fun reset() {
        elapsedMs = 0
    }

    private suspend fun CoroutineScope.run() {
        while (isActive && progress() < 1f) {
            delay(TICK_MS)
            elapsedMs += TICK_MS
            onTick?.invoke(progress())
        }
    }

    private companion object {
        const val TICK_MS = 20L
    }
}
