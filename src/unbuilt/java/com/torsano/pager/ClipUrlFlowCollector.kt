/*
 * Collects the fragment view model's clip URL flow with a ClipUrlCollector, suspending until
 * collection ends.
 */
package com.torsano.pager

internal class ClipUrlFlowCollector(
    private val fragment: ClipDetailFragment
) {

    suspend fun collectClipUrls() {
        fragment
            .clipViewModel
            .clipUrlFlow
            .collect(ClipUrlCollector(fragment))
    }
}
