/*
 * Three optional image URLs by size; absent keys decode as null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class ThumbnailsDto(
    val small: String? = null,
    val medium: String? = null,
    val large: String? = null,
)
