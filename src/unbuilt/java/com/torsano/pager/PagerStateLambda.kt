/*
 * Reads the pager state from the host's view model on every call, without caching it.
 */
package com.torsano.pager

internal class PagerStateLambda(
    private val holder: ClipPagerHost
) : Function0<Any?> {

    override fun invoke(): Any? =

        holder.viewModel.pagerState
}
