/*
 * Selects one visible clip from the current in-memory snapshot, preferring a clip whose external
 * id matches.
 */
package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository

class SelectClipUseCase internal constructor(
    private val holder: ClipRepositoryAccessor,
    private val clipId: String
) {
    suspend operator fun invoke() {
        val clips = (holder.clipsRepository as ClipFeedRepository).inMemoryDataSource.clipsFlow().value.filter { it.isHidden.not() }
        // With no external-id match it selects the first visible clip; an empty visible list
        // throws ClipNotFoundException.
        val clip = clips.firstOrNull { it.externalId == clipId } ?: clips.firstOrNull() ?: throw ClipNotFoundException(clipId)
        (holder.clipsRepository as ClipFeedRepository).inMemoryDataSource.select(clip.id)
    }
}
