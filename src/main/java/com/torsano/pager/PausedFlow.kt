package com.torsano.pager

import kotlinx.coroutines.flow.Flow

/** The story page's paused state as StoryFragment combines it with the page list (the page view model's pausedState). */
internal class PausedFlow(source: Flow<Boolean>) : Flow<Boolean> by source
