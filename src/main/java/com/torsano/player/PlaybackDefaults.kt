package com.torsano.player

import com.torsano.parcel.ClipFeed
import com.torsano.ui.pager.PagerPlaybackState

/** The clip pager's state before its feed has loaded, or after the feed failed. */
object PlaybackDefaults {
    val initialState = PagerPlaybackState(clips = emptyList(), currentPage = ClipFeed.EMPTY)
}
