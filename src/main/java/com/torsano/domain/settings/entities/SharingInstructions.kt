/*
 * Serializable share texts per kind of content; every field has a default, so input missing any of
 * them still decodes.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class SharingInstructions(
    val default: String = "",
    val email: String = "",
    val poll: PollSharingInstructions = PollSharingInstructions(),
    val quiz: String = "",
    val clip: ClipSharingInstructions = ClipSharingInstructions(),
)
