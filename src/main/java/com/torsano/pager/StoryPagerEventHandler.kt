package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity

/** A finish request of the story pager's view model (StoryPagerViewModel.requestFinish) closes the pager. */
internal class StoryPagerEventHandler(private val pager: StoryPagerActivity) : suspend (Any) -> Unit {

    override suspend fun invoke(event: Any) {
        if (!pager.isFinishing) pager.finish()
    }
}
