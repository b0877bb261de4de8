/*
 * Reads the pager activity's data source from its component's cache, anew on each call.
 */
package com.torsano.pager

import com.torsano.ads.StorytellerDataSource
import com.torsano.di.StorytellerComponentImpl
import com.torsano.ui.pager.BaseStoryPagerActivity

/** The data source of the story pager's scope. */
internal class PagerDataSourceProvider(private val activity: BaseStoryPagerActivity) : () -> StorytellerDataSource {
    /**
     * Other component types throw ClassCastException.
     */
    override fun invoke(): StorytellerDataSource = (activity.component as StorytellerComponentImpl).cache
}
