/*
 * Returns the host intent's ARG_IS_ANIMATED boolean extra, or false when it is absent.
 */
package com.torsano.pager

import com.torsano.ui.pager.BaseStoryPagerActivity

class AnimatedExtraReader(
    private val host: BaseStoryPagerActivity,
) : () -> Boolean {
    override fun invoke(): Boolean = host.intent.getBooleanExtra("ARG_IS_ANIMATED", false)
}
