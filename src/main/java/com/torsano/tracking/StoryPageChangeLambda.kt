/*
 * Passes each pair of story page states to the tracker's handleStoryChange and suspends until that
 * call returns.
 */
package com.torsano.tracking

internal class StoryPageChangeLambda(
    private val store: StoryViewTracker,
) {
    suspend operator fun invoke(pair: Pair<StoryPageState, StoryPageState>) {
        store.handleStoryChange(pair)
    }
}
