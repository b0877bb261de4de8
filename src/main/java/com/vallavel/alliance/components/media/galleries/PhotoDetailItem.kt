package com.vallavel.alliance.components.media.galleries

/**
 * One photo of the pager, bound as "item" by pager_item_photo_detail.
 */
data class PhotoDetailItem(
    val id: String,
    val title: String?,
    val url: String?,
    val caption: String?
)
