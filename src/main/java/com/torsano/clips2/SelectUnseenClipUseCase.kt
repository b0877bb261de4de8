/*
 * Chooses the next clip to select from the in-memory clip list and passes its id to
 * SelectClipByIdUseCase, which throws if the repository's list lacks it.
 */
package com.torsano.clips2

import com.torsano.datasource.ClipsInMemoryDataSource

internal class SelectUnseenClipUseCase(
  private val clipsInMemoryDataSource: ClipsInMemoryDataSource,
  private val selectClipUseCase: SelectClipByIdUseCase
) {
  operator fun invoke(lastViewedClipId: String?) = selectUnseenClip(lastViewedClipId)

  fun selectUnseenClip(lastViewedClipId: String?) {
    // Picks the first unseen clip other than the last viewed one, so with [a seen, b unseen, c
    // unseen] and last viewed b, it picks c.
    val gridImpressionClipId =
      clipsInMemoryDataSource.clipsFlow().value
        .filter { !it.seen }
        .firstOrNull { it.id != lastViewedClipId }
        ?.id
    if (gridImpressionClipId != null) {
      selectClipUseCase.selectClip(gridImpressionClipId)
    } else if (lastViewedClipId != null) {
      selectClipUseCase.selectClip(lastViewedClipId)
    }
  }
}
