package com.torsano.pager

import kotlinx.coroutines.delay

internal class AudioFocusReleaser(private val focusHolder: AudioFocusController) : suspend () -> Unit {
    override suspend fun invoke(): Unit {
        // If the coroutine is cancelled during this 200 ms wait, focus is never abandoned.
        delay(200)
        // The audio manager is resolved on first use (AudioFocusController.audioManager).
        focusHolder.audioManager.abandonAudioFocusRequest(focusHolder.focusRequest)
    }
}
