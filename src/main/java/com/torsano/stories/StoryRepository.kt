package com.torsano.stories

import com.torsano.prefs.PreferenceService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The stories repository of the graph: the user's preferences, and the dispatcher and scope story work runs in.
 */
class StoryRepository(
    private val preferenceService: PreferenceService,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
)
