/*
 * Names the content kinds used for tracking and maps either a raw type string or a content object
 * onto one of them, returning null when nothing matches.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.interfaces.IContent

enum class TrackingContentType {
    video,
    audio,
    gallery,
    article,
    photo,
    game,
    player;

    companion object {
        /**
         * The match is exact and case-sensitive, so a null or unknown string such as "Video" falls
         * through every branch to null.
         */
        fun from(mediaType: String?): TrackingContentType? {
            return when {
                mediaType.equals("player") -> player
                mediaType.equals("game") -> game
                // Both "media" and "article" map to article.
                mediaType.equals("media") -> article
                mediaType.equals("article") -> article
                mediaType.equals("photo") -> photo
                mediaType.equals("audio") -> audio
                mediaType.equals("video") -> video
                mediaType.equals("gallery") -> gallery
                else -> null
            }
        }

        /**
         * Chooses by runtime type; a Media item also needs a recognised mediaType, otherwise it
         * yields null like any other unmatched content.
         */
        fun from(item: IContent?): TrackingContentType? {
            return when (item) {
                is Player -> player
                is Game -> game
                is Media -> when (item.mediaType) {
                    MediaType.VIDEO -> video
                    MediaType.AUDIO -> audio
                    MediaType.GALLERY -> gallery
                    MediaType.ARTICLE -> article
                    else -> null
                }
                is Photo -> photo
                else -> null
            }
        }
    }
}
