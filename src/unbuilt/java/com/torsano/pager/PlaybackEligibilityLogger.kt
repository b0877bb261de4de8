/*
 * Decides whether a clip may play and logs the inputs and the outcome under the Clip:playback tag.
 */
package com.torsano.pager

internal class PlaybackEligibilityLogger(private val viewModel: ClipViewModel2) : suspend (Boolean, Boolean) -> Boolean {

    override suspend operator fun invoke(notFakeAndFullyVisible: Boolean, isUserPaused: Boolean): Boolean {

        // The message starts with the simple class name of the playback owner's current state.
        viewModel
            .logger()
            .log(
                "[${viewModel.playbackOwner.stateFlow.value::class.java.simpleName}]  title: ${viewModel.clip.title}, notFakeAndFullyVisible: $notFakeAndFullyVisible, isUserPaused: $isUserPaused, result = ${notFakeAndFullyVisible && !isUserPaused}",
                "Clip:playback"
            )

        // A clip plays only if notFakeAndFullyVisible is true and isUserPaused is false; for
        // example, true and true gives false.
        return notFakeAndFullyVisible && !isUserPaused
    }
}
