/*
 * Feeds each clipsFlow emission to ClipsCollectAction; collectLatest cancels an unfinished action
 * when a newer value arrives.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ClipsCollector(private val fragment: StorytellerClipsFragment) {

    suspend fun invoke(coroutineScope: CoroutineScope) {
        fragment.clipsViewModel.clipsFlow.collectLatest(ClipsCollectAction(fragment))
    }
}
