package com.torsano.domain.entities

import kotlinx.serialization.Serializable

/**
 * The user's stored read, answer and like state, saved as JSON in the preferences.
 */
@Serializable
data class UserStatusStore(
    val version: Int = 2,
    val pageIds: Set<String> = emptySet(),
    val answerIds: Set<String> = emptySet(),
    val pollAnswers: Map<String, String?>? = emptyMap(),
    val clipIds: Set<String>? = emptySet(),
) {
    companion object {
        val EMPTY = UserStatusStore()
    }
}
