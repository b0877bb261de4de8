/*
 * Shares a clip's link through the view model's status delegate, passing its one-based feed
 * position, scope, page type and the feed's clip count.
 */
package com.torsano.pager

import com.torsano.parcel.Clip
import com.torsano.search.ClipSharer
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

internal class SelectClipAction(private val viewModel: ClipViewModel,private val clip: Clip) {
    
    suspend fun invoke() {
        (viewModel.statusDelegate.value as ClipSharer).shareLink(
                clip,
                viewModel.clipsFlow.value.indexOf(clip) + 1,
                viewModel.scope,
                viewModel.tracker.feedTypeState.value as EmbeddedClipsPageType,
                viewModel.feedDelegate.value.value.clips.size,
            )
        
    }
}
