package com.torsano.stories

import java.util.concurrent.ConcurrentHashMap

/**
 * The clip statuses cached for the current user (id to seen); Storyteller.setUser clears them for a new user.
 */
class ClipStatusStore {
    val statuses: MutableMap<String, Boolean> = ConcurrentHashMap()
}
