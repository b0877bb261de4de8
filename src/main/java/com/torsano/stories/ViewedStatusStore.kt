package com.torsano.stories

import java.util.concurrent.ConcurrentHashMap

/**
 * The viewed statuses cached for the current user (id to seen); Storyteller.setUser clears them for a new user.
 */
class ViewedStatusStore {
    val statuses: MutableMap<String, Boolean> = ConcurrentHashMap()
}
