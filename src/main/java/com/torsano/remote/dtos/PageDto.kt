package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class PageDto(
    val id: String,
    val type: PageType = PageType.IMAGE,
    val url: String? = null,
    val duration: Int? = null,
    val thumbImageUrl: String? = null,
    val hasAction: Boolean = false,
    val actionType: ActionTypeDto = ActionTypeDto.NONE,
    val actionUrl: String? = null,
    val shareMethod: ShareMethodDto? = null,
    val engagementUnit: EngagementUnitDto? = null,
    val questionId: String? = null,
    val trackingData: TrackingDataDto? = null,
)

/** The poll or trivia quiz a page shows, by id. */
@Serializable
data class EngagementUnitDto(val id: String? = null)

/** How a page's tracking identifies it. */
@Serializable
data class TrackingDataDto(val trackId: String? = null)

/** How a page is shared; a page without one uses the settings' share method. */
@Serializable
enum class ShareMethodDto { LINK, MEDIA }
