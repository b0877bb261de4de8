package com.torsano.usecases

import com.torsano.prefs.PreferenceService
import com.torsano.stories.ClipStatusStore
import com.torsano.stories.UserStatusRepository
import com.torsano.stories.StoryStatusStore
import com.torsano.stories.ViewedStatusStore

/**
 * The stores Storyteller.setUser empties when another user signs in.
 */
class ClearStatusStoresUseCase(
    val prefs: PreferenceService,
    val statusRepository: UserStatusRepository,
    val storyStatusStore: StoryStatusStore,
    val clipStatusStore: ClipStatusStore,
    val viewedStatusStore: ViewedStatusStore,
)
