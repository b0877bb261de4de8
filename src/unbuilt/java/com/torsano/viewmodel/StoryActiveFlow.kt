package com.torsano.viewmodel

import com.torsano.pager.StoryPageViewModel as StoryViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Whether this story page view model's story is the pager's active story. */
internal fun StoryViewModel.storyActiveFlow(): Flow<Boolean> =
    storyRepository.activeStory.map { it?.id == storyState.story.id }
