/*
 * Finds the loop tracker for the holder's clip by clip id in the pager view model, sets its count
 * to zero and records the current wall-clock time as the clip start.
 */
package com.torsano.pager

internal class PlaybackTimestampReset(private val holder: ClipPlayerViewModel) : suspend (Boolean) -> Unit {
    /** Each isPlaying value restarts the clip's loop count. */
    override suspend fun invoke(value: Boolean) = reset()

    suspend fun reset() {
        holder.pagerViewModel.loopTrackers.trackerFor(holder.clip.clipId).apply {
            loopCount = 0
            clipStartTime = System.currentTimeMillis()
        }
    }
}
