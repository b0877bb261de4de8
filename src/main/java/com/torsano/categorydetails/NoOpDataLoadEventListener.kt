package com.torsano.categorydetails

import com.torsano.activity.DataLoadEvent

/**
 * Accepts every story load event and does nothing with it: the category details screen has no
 * list delegate to tell.
 */
internal object NoOpDataLoadEventListener : (DataLoadEvent) -> Unit {
    override fun invoke(event: DataLoadEvent) {
        // No-op implementation
    }
}
