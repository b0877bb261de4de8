package com.torsano.pager

import com.torsano.config.ConfigHolder
import com.torsano.ui.pager.BaseStoryPagerActivity

/** The story pager's scope container, which the pager's view model factory takes as its config holder. */
internal class PagerScopeContainerProvider(private val activity: BaseStoryPagerActivity) : () -> ConfigHolder {
    override fun invoke(): ConfigHolder = activity.component as ConfigHolder
}
