package com.torsano.domain.entities

/**
 * The categories the user is browsing in the current interaction; EMPTY once a new user starts.
 */
data class InteractionSession(val categories: List<String> = emptyList()) {
    companion object {
        val EMPTY = InteractionSession()
    }
}
