package com.torsano.categorydetails

import com.torsano.activity.ClipEvent2

/**
 * Accepts every story load event and does nothing with it: the category details screen has no
 * list delegate to tell.
 */
internal object NoOpDataLoadEventListener : (ClipEvent2) -> Unit {
    override fun invoke(event: ClipEvent2) {
        // No-op implementation
    }
}
