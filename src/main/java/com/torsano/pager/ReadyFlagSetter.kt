/*
 * Marks the story pager view model as ready by setting readyFlags.isReady to true.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel

internal class ReadyFlagSetter(
    val viewModel: StoryPagerViewModel,
) {
    operator fun invoke() {
        viewModel.readyFlags.isReady.value = true
    }
}
