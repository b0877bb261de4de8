/*
 * Stops poll playback whenever true is collected and ignores false.
 */
package com.torsano.viewmodel

import com.torsano.pollview.PollUiController

internal class StopPlaybackCollector(private val playbackController: PollUiController) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(stop: Boolean) {
        if (stop) playbackController.stopPlayback()
    }
}
