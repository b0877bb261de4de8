package com.torsano.session

import com.torsano.api.StoryApi
import com.torsano.prefs.PreferenceService
import com.torsano.stories.StoryRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads stories from the story API.
 */
class StoryLoader(
    private val storyApi: StoryApi,
    private val preferenceService: PreferenceService,
    private val storyRepository: StoryRepository,
    private val dispatcher: CoroutineDispatcher,
)
