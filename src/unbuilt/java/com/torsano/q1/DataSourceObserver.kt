package com.torsano.q1

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.pager.StoryPagerViewModel

/**
 * Logs the scope events of the pager's data source: a failure of one of its jobs (a Throwable) as an error, a
 * refresh as a plain line. The activity closes the pager on either (FinishActivityLambda).
 */
internal class DataSourceObserver(private val viewModel: StoryPagerViewModel) : suspend (Any) -> Unit {

    override suspend fun invoke(event: Any) {
        val logger = (ComponentHolder.get() as StorytellerComponent).loggingService()
        val name = viewModel.javaClass.simpleName
        if (event is Throwable) logger.logError("$name: data source failed", event) else logger.log("$name: data source event $event")
    }
}
