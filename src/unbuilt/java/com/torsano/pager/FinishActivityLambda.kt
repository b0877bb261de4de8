package com.torsano.pager

import com.torsano.ui.pager.BaseStoryPagerActivity

internal class FinishActivityLambda(
    private val activity: BaseStoryPagerActivity
) : suspend (Unit) -> Unit {

    /**
     * The emitted Unit is ignored; every emission finishes the activity.
     */
    override suspend operator fun invoke(unit: Unit) {

        activity.finish()
    }
}
