/*
 * Returns the view model's player state flow, typed only as Any.
 */
package com.torsano.pager

internal class PlayerStateGetter(private val viewModel: ClipViewModel2) : Function0<Any> {
    override fun invoke(): Any {
        return viewModel.storytellerPlayer.playerStateFlow
    }
}
