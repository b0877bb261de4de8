/*
 * A press-and-hold repeater for a pointer input scope. For each gesture, it launches a coroutine
 * that fires the forward or backward callback and waits between firings with a shrinking delay.
 * When the pointer lifts or the gesture is cancelled, it cancels that coroutine.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * While a pointer is held down, repeatedly triggers the forward or backward action depending on
 * which side of the threshold the press is, shortening the interval each time down to [minDelay].
 */
internal class PointerRatioInterceptor(
    private val scope: PointerInputScope,
    private val initialDelay: Long,
    private val running: State<Boolean>,
    private val width: Float,
    private val thresholdRatio: Float,
    private val onForward: State<() -> Unit>,
    private val onBackward: State<() -> Unit>,
    private val decayFactor: Float,
    private val minDelay: Long
): suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        scope.awaitEachGesture {
            // requireUnconsumed = false lets the repeater start even if another handler has
            // already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            // The loop is launched in the outer coroutine scope so that it runs alongside the
            // gesture scope, which meanwhile suspends waiting for release.
            val trackingJob = coroutineScope.launch {
                var repeatDelay = initialDelay
                // The loop stops once running turns false, and release is also handled by the
                // cancel after the wait.
                while (running.value && down.pressed) {
                    val x = down.position.x
                    // Presses to the right of width * thresholdRatio go forward and all others go
                    // backward; for example, width 400 and ratio 0.5 put the split at x = 200.
                    if (x > width * thresholdRatio) {
                        onForward.value()
                    } else {
                        onBackward.value()
                    }
                    delay(repeatDelay)
                    val current = repeatDelay.toFloat()
                    // Each pass shrinks the delay by decayFactor: 500 ms with factor 0.2 becomes
                    // 400, then 320, and never drops below minDelay.
                    repeatDelay = (current - decayFactor * current).toLong()
                        .coerceAtLeast(minDelay)
                }
            }
            waitForUpOrCancellation()
            // Cancelling ends the repeat when the gesture ends, so the loop cannot outlive the
            // press.
            trackingJob.cancel()
        }
    }
}
