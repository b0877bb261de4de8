package com.torsano.q1

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Logs the end of the pager's collection of the store's story changes (with its scope), with the cause. */
internal class StoryCompletionHandler(
    private val viewModel: StoryPagerViewModel,
) : suspend (FlowCollector<Unit>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, cause: Throwable?) {
        (ComponentHolder.get() as StorytellerComponent).loggingService()
            .log("${viewModel.javaClass.simpleName}: story changes ended, cause = $cause")
    }
}
