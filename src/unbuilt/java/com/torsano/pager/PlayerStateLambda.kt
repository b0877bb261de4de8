/*
 * Reads the host view model's playerState afresh on each call.
 */
package com.torsano.pager

internal class PlayerStateLambda(private val viewModel: ClipPagerHost) : Function0<Any?> {
    override operator fun invoke(): Any? = viewModel.getViewModel().playerState
}
