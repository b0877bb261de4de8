package com.torsano.q1

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.pager.StoryPagerViewModel

/** Logs the data source's scope events: a failed job (Throwable) as an error, a refresh as a line (the activity closes). */
internal class DataSourceObserver(private val viewModel: StoryPagerViewModel) : suspend (Any) -> Unit {

    override suspend fun invoke(event: Any) {
        val logger = (ComponentHolder.get() as StorytellerComponent).loggingService()
        val name = viewModel.javaClass.simpleName
        if (event is Throwable) logger.logError("$name: data source failed", event)
        else logger.log("$name: data source event $event")
    }
}
