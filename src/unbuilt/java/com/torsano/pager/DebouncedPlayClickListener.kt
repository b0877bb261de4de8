/*
 * Click listener that starts clip playback: it hides the play button and pause overlay, flags a
 * play request and applies mute and looping flags to the player.
 */
package com.torsano.pager

import android.os.SystemClock
import android.view.View
import com.torsano.playerui.StorytellerPlayerImpl

class DebouncedPlayClickListener(private val owner: ClipDetailFragment) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Clicks within 1000 ms of the last accepted one are ignored, e.g. accepted at 5000 ms, a
        // click at 5600 ms gives 600 and is dropped.
        if (now - lastClickTime < 1_000) return

        val viewModel = owner.clipViewModel
        viewModel.playButtonVisible.value = false
        viewModel.pauseOverlayVisible.value = false
        viewModel.playRequested.value = true
        val player = viewModel.player
        val muted = viewModel.isMuted.value
        val looping = viewModel.config.isLooping
        (viewModel.player as StorytellerPlayerImpl).playerState.value
        player.setPlaybackFlags(muted, looping)
        // Stamped only after a click is handled, so dropped clicks do not extend the window.
        lastClickTime = now
    }
}
