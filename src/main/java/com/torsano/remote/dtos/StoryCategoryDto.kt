package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class StoryCategoryDto(
    val externalId: String,
    val name: String,
    val displayTitle: String? = null,
    val type: String? = null,
)
