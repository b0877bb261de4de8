/*
 * Starts a replay from the replay controller only while the view model's isReplayRequested is
 * true.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

class ClipReplayTrigger(private val viewModel: ClipPagerViewModel) {

    suspend operator fun invoke(unit: Unit) {
        if (viewModel.isReplayRequested.value) {
            viewModel.replayController.create(viewModel.component.appContext).start()
        }
    }
}
