/*
 * Forwards clip events to the view model event stream of the nested clip pager fragment, but only
 * when the outer fragment and the pager fragment are both added.
 */
package com.torsano.pager

import com.torsano.events.ClipsEvent
import com.torsano.logging.Logger
import com.torsano.ui.pager.StorytellerClipsFragment

class ClipEventForwarder(private val fragment: StorytellerClipsFragment) {
    fun forward(event: ClipsEvent) {
        // If the pager fragment is null or the outer fragment is not added, the event is dropped
        // without a log; if only the pager fragment is not added, a message is logged at level 6.
        fragment.clipPagerFragment?.takeIf {
            fragment.isAdded
        }?.let { pagerFragment ->
            if (pagerFragment.isAdded) {
                val vm = pagerFragment.viewModel
                vm.events.tryEmit(event)
            } else {
                Logger.log(
                    pagerFragment.logTag,
                    "Fragment is not added to the activity",
                    null,
                    6,
                )
            }
        }
    }
}
