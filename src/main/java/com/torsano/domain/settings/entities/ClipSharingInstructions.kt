/*
 * Serializable clip share texts, each empty when absent from the input.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class ClipSharingInstructions(
    val default: String = "",
    val email: String = "",
)
