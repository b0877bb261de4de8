package com.torsano.pager

import kotlinx.coroutines.flow.Flow

/** Whether the story player's playback is paused, as StoryFragment combines it with the page list. */
internal class PlaybackStateFlow(source: Flow<Boolean>) : Flow<Boolean> by source
