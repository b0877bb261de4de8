package com.torsano.session

import com.torsano.prefs.PreferenceService
import com.torsano.stories.StoryCache
import com.torsano.stories.StoryRepository

/**
 * The user's progress through stories.
 */
class StoryProgress(
    private val preferenceService: PreferenceService,
    private val storyRepository: StoryRepository,
    private val storyCache: StoryCache,
)
