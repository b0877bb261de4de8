/*
 * Reacts to navigation events, ignoring every event that is not DismissScreen. For a dismiss, it
 * emits to clipFlags the pager's current position, the current clip's id and the event's animated
 * flag, reading all of them at the time of the event.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

import com.torsano.navigation.DismissScreen
import com.torsano.navigation.NavigationEvent

class ClipStateEmitSuspend(
    val viewModel: ClipPagerViewModel,
) {
    suspend operator fun invoke(it: NavigationEvent) {
        if (it is DismissScreen) {
            viewModel.clipFlags.emit(
                ClipWithFlag(viewModel.positionState.value, viewModel.clipState.value.id, it.animated),
            )
        }
    }
}
