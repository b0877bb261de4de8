package com.torsano.preferences

import com.torsano.domain.entities.UserStatusStore

/**
 * Where the user's read, answer and like status is stored (PreferencesHolder).
 */
interface ReadStatusService {
    fun status(): UserStatusStore

    fun save(store: UserStatusStore)
}
