package com.torsano.domain.entities

import kotlinx.serialization.Serializable

/**
 * The host's user: its external id keys the stored user state.
 */
@Serializable
data class UserInput(val externalId: String)
