/*
 * Serializable holder for three story title strings, any of which may be null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class StoryTitlesDto(
    val internal: String?,
    val longDisplay: String?,
    val shortDisplay: String?
)
