/*
 * Reads the ARG_IS_IN_SEARCH boolean from the activity's current intent on each call, giving false
 * when it is absent.
 */
package com.torsano.pager

import com.torsano.ui.pager.BaseStoryPagerActivity

internal class IsInSearchLambda(private val owner: BaseStoryPagerActivity) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return owner.intent.getBooleanExtra("ARG_IS_IN_SEARCH", false)
    }
}
