/*
 * A story category as the API sends it, mapped to the domain Category by toEntity.
 */
package com.torsano.remote.dtos

import com.torsano.domain.entities.Category
import kotlinx.serialization.Serializable

/**
 * Only externalId and name are required; the other keys default when absent.
 */
@Serializable
data class StoryCategoryDto(
    val externalId: String,
    val name: String,
    val displayTitle: String? = null,
    val type: String? = null,
    val isFollowable: Boolean = false,
)

/** The category as stories and clips carry it. */
fun StoryCategoryDto.toEntity(): Category = Category(name, externalId, type, displayTitle, isFollowable = isFollowable)
