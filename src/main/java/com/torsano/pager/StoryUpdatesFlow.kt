package com.torsano.pager

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** Updated stories, only those of the fragment's own story. */
internal class StoryUpdatesFlow(source: Flow<Story>, fragment: StoryFragment) :
    Flow<Story> by source.filter({ it.id == fragment.storyId })
