/*
 * Hands each gesture event's gesture to the fragment's gesture detector; reading the lazy value
 * creates the detector on first use.
 */
package com.torsano.pager

import com.torsano.gesture.GestureEvent

class EventCollectSuspendLambda(
    val owner: ClipDetailFragment,
) {
    operator fun invoke(emittedEvents: GestureEvent) {
        owner.gestureDetectorLazy.value.onGesture(emittedEvents.gesture)
    }
}
