package com.vallavel.alliance.data.models.interfaces

import com.vallavel.alliance.content.type.MediaType

/**
 * A media item as the media lists show it.
 */
interface IMedia : IContent {
    val mediaType: MediaType
    val title: String?
    val imageUrl: String
    val mediaTypeIcon: Int
    val timeSince: String
}
