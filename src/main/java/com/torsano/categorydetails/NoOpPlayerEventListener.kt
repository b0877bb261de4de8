/*
 * A player event listener that ignores every ClipEvent.
 */
package com.torsano.categorydetails

import com.torsano.activity.ClipEvent

internal object NoOpPlayerEventListener : (ClipEvent) -> Unit {
    override fun invoke(event: ClipEvent) {
        // No-op implementation
    }
}
