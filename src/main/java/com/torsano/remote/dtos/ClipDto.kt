package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class ClipDto(
    val id: String,
    val title: String = "",
    val url: String,
    val description: String? = null,
    val thumbnails: ThumbnailsDto = ThumbnailsDto(),
    val date: String? = null,
    val durationMillis: Long = 0,
    val tags: List<String> = emptyList(),
    val likeCount: Int = 0,
    val categories: List<StoryCategoryDto> = emptyList(),
)
