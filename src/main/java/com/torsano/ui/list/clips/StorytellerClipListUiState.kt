package com.torsano.ui.list.clips

import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed

/** What a clips list shows: placeholders before any load, a load under way, the feed, or the load's error. */
sealed class StorytellerClipListUiState {
    data class IDLE(val placeholders: List<Clip>) : StorytellerClipListUiState()

    object Loading : StorytellerClipListUiState()

    data class Success(val clipFeed: ClipFeed) : StorytellerClipListUiState()

    data class Error(val throwable: Throwable) : StorytellerClipListUiState()
}
