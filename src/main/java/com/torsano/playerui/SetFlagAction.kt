/*
 * A callable that writes a fixed value into state.playbackFlag.
 */
package com.torsano.playerui

internal class SetFlagAction(private val state: PlayerStateHolder, private val flag: Boolean) : () -> Unit {
    override fun invoke() {
        state.playbackFlag = flag
    }
}
