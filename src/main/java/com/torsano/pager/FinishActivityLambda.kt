package com.torsano.pager

import com.torsano.ui.pager.BaseStoryPagerActivity

internal class FinishActivityLambda(
    private val activity: BaseStoryPagerActivity
) : suspend (Any) -> Unit {

    /**
     * The emitted value is ignored; every emission finishes the activity.
     */
    override suspend operator fun invoke(unit: Any) {

        activity.finish()
    }
}
