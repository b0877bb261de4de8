package com.torsano.contracts

/** The story player pausing or resuming, as an ad page hears it (PlayerViewModel.playbackEvents). */
sealed class StorytellerPlaybackEvents {
    object Paused : StorytellerPlaybackEvents()
    object Resumed : StorytellerPlaybackEvents()
}
