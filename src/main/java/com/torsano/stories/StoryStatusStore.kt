package com.torsano.stories

import java.util.concurrent.ConcurrentHashMap

/**
 * The story statuses cached for the current user (id to seen); Storyteller.setUser clears them for a new user.
 */
class StoryStatusStore {
    val statuses: MutableMap<String, Boolean> = ConcurrentHashMap()
}
