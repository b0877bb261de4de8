/*
 * Runs pointer interception inside a fresh coroutineScope and passes the lock-level bounds, the
 * swipe-ratio and swipe-length states, the expand threshold and the timing values to
 * interceptPointerScreenRatioInner unchanged; coroutineScope does not return until every child
 * coroutine launched in that scope has finished.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

private suspend fun PointerInputScope.interceptPointerScreenRatio(
    startTime: Long,
    interactionLockLevel: State<Int>,
    minInteractionLockLevel: Float,
    maxInteractionLockLevel: Float,
    currentPageScreenRatioSwipe: State<Float>,
    expandedSwipeLength: State<Float>,
    expandAtPercent: Float,
    duration: Long
) = coroutineScope {
    interceptPointerScreenRatioInner(
        startTime,
        interactionLockLevel,
        minInteractionLockLevel,
        maxInteractionLockLevel,
        currentPageScreenRatioSwipe,
        expandedSwipeLength,
        expandAtPercent,
        duration
    )
}
