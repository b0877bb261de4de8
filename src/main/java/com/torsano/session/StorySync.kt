package com.torsano.session

import com.torsano.prefs.PreferenceService
import com.torsano.stories.StoryRepository

/**
 * Syncs the user's story state.
 */
class StorySync(
    private val preferenceService: PreferenceService,
    private val storyRepository: StoryRepository,
)
