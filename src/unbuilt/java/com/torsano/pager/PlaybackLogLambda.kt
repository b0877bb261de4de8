/*
 * Logs both playback inputs and their AND under the Clip:playback tag, along with the controller
 * state class and the title. It returns that AND, so true and false give false.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

internal class PlaybackLogLambda(private val viewModel: ClipPagerViewModel) {
    suspend operator fun invoke(shouldPlay: Boolean, masterShouldPlay: Boolean): Boolean {
        viewModel.logger().log("[${viewModel.clipsControllerManager.state.value.javaClass.simpleName}]  title: ${viewModel.args.title}, shouldPlay: $shouldPlay, masterShouldPlay: $masterShouldPlay, result = ${shouldPlay && masterShouldPlay}", "Clip:playback")
        return shouldPlay && masterShouldPlay
    }
}
