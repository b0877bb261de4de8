package com.torsano.pager

import com.torsano.parcel.Clip
import kotlinx.coroutines.CoroutineScope

/**
 * The ad clip's playback job for the pager's current [item]: when that is this clip and the feed holds it
 * ([visible]), its viewing starts now (its loop tracker restarts).
 */
internal class PlaybackJobAction(
    private val viewModel: ClipPlayerViewModel,
    private val visible: Boolean,
    private val item: Clip,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (visible && item.id == viewModel.clip.id) PlaybackTimestampReset(viewModel).reset()
    }
}
