/*
 * Within the receiver scope, maps the player's first-frame state through FirstFrameMapper and
 * passes each emission to FirstFrameCollector; the player must be a StorytellerPlayerImpl.
 */
package com.torsano.pager

import com.torsano.playerui.StorytellerPlayerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.StateFlowCollector(fragment: ClipDetailFragment) {
    val firstFrameState = (fragment.player as StorytellerPlayerImpl).firstFrameState
    FirstFrameMapper(firstFrameState, fragment)
        .onEach(FirstFrameCollector(fragment, null))
        .launchIn(this)
}
