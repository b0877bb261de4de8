package com.torsano.pager

import com.torsano.config.ScopeComponent
import com.torsano.ui.pager.BaseStoryPagerActivity

/** The story pager's scope container, which the pager's view model factory takes as its config holder. */
internal class PagerScopeContainerProvider(private val activity: BaseStoryPagerActivity) : () -> ScopeComponent {
    override fun invoke(): ScopeComponent = activity.component as ScopeComponent
}
