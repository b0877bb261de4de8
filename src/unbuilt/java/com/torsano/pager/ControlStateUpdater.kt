/*
 * Suspending callback that maps the player's ready, loading and completed flags onto the view
 * model's auto-play, replay-visibility and playing-indicator states.
 */
package com.torsano.pager

internal class ControlStateUpdater(private val viewModel: ClipViewModel2) : suspend (Boolean, Boolean, Boolean) -> Unit {
    override suspend fun invoke(playerReady: Boolean, playerLoading: Boolean, playerCompleted: Boolean) {
        // && binds tighter than ||, so auto-play is cleared when loading, or when ready and not
        // completed; ready=true with completed=true leaves it unchanged.
        if (playerLoading || playerReady && !playerCompleted) {
            viewModel.shouldAutoPlay.value = false
        }

        // Replay is only ever hidden here, never shown.
        if (playerLoading) {
            viewModel.isReplayVisible.value = false
        }

        // True only when ready, not loading and not completed; ready=true with completed=true
        // gives false.
        viewModel.playingIndicatorState.value =
            playerReady && !playerLoading && !playerCompleted
    }
}
