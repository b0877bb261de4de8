/*
 * Holds one story decoded by kotlinx.serialization; the "pages" key fills pageDtos, and publishAt
 * is read through TimestampSerializer into a Long.
 */
package com.torsano.remote.dtos

import com.torsano.serialization.TimestampSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present when decoding. For isLive, isPinned and metadata, a
 * missing key gives the default, but an explicit null stays null.
 */
@Serializable
data class StoryDto(
    val id: String,
    val title: String,
    val titles: StoryTitlesDto? = null,
    val profilePictureUrl: String,
    val initialPage: Int,
    val timestamp: String,
    val thumbnails: ThumbnailsDto,
    val sortOrder: Int,
    val categories: List<StoryCategoryDto> = emptyList(),
    val isLive: Boolean? = false,
    val isPinned: Boolean? = false,
    val chipText: String? = null,
    @Serializable(with = TimestampSerializer::class)
    val publishAt: Long? = null,
    @SerialName("pages")
    val pageDtos: List<PageDto> = emptyList(),
    val metadata: Map<String, String>? = emptyMap()
)
