package com.torsano.domain.ads.entities

import com.torsano.domain.entities.Category

/** What the SDK tells the app's delegate or ad module when it asks for an ad. */
sealed class StorytellerAdRequestInfo {

    /** An ad between stories: the placement code, the request's category ids and the story before it. */
    data class StoriesAdRequestInfo(
        val placement: String,
        val categories: List<String>,
        val itemInfo: ItemInfo,
    ) : StorytellerAdRequestInfo()

    /** An ad between clips of [collection], after the clip in [itemInfo]. */
    data class ClipsAdRequestInfo(
        val collection: String,
        val itemInfo: ItemInfo,
    ) : StorytellerAdRequestInfo()

    /** The story or clip the ad follows, with its categories. */
    data class ItemInfo(val id: String, val categories: List<Category>)
}
